/*
 * Runs submitted work on real threads. Disk tasks run one at a time in submission order, network
 * tasks share a pool of three threads, and UI tasks are posted to the main looper.
 */
package garbenex.lib.utils

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

open class AppExecutorsImpl(
    private val diskIO: Executor = Executors.newSingleThreadExecutor(),
    private val networkIO: Executor = Executors.newFixedThreadPool(3),
    private val mainThread: Executor = MainThreadExecutor()
) : AppExecutors {
    override fun onIoThread(func: () -> Unit) {
        diskIO.execute(func)
    }

    override fun onNetworkIoThread(func: () -> Unit) {
        networkIO.execute(func)
    }

    override fun onUiThread(func: () -> Unit) {
        mainThread.execute(func)
    }

    class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            // Posting always queues the task, even when called from the main thread, so it runs
            // later rather than inline.
            mainThreadHandler.post(command)
        }
    }
}
