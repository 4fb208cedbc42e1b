/*
 * Abstracts where work runs: disk I/O, network I/O or UI thread.
 */
package garbenex.lib.utils

interface AppExecutors {
    fun onIoThread(func: () -> Unit)
    fun onNetworkIoThread(func: () -> Unit)
    fun onUiThread(func: () -> Unit)
}
