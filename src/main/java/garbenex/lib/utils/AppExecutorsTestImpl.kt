/*
 * Runs every task inline on the caller's thread, so all work finishes before each call returns.
 */
package garbenex.lib.utils

open class AppExecutorsTestImpl : AppExecutors {
    override fun onIoThread(func: () -> Unit) {
        func()
    }

    override fun onNetworkIoThread(func: () -> Unit) {
        func()
    }

    override fun onUiThread(func: () -> Unit) {
        func()
    }
}
