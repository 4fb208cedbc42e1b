/*
 * Resumes a suspended coroutine once a Play services Task completes; Task.await registers it
 * through addOnCompleteListener.
 */
package garbenex.lib.utils.internal

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

internal class TaskCompleteListener<T>(
    private val task: Task<T>,
    private val continuation: CancellableContinuation<T>
) : OnCompleteListener<T> {

    override fun onComplete(completedTask: Task<T>) {
        // Reads the captured task; the completedTask parameter is unused.
        if (task.exception == null) {
            when {
                // A cancelled task without an exception cancels the continuation, so the awaiting
                // call throws CancellationException.
                task.isCanceled -> continuation.cancel()
                else -> continuation.resume(task.getResult())
            }
        } else {
            continuation.resumeWithException(task.exception!!)
        }
    }
}
