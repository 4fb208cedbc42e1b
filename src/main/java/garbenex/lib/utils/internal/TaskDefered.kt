/*
 * Bridges Play services Tasks to coroutines: asDeferred feeds success, failure and cancel
 * listeners into one CompletableDeferred, and await returns at once for finished tasks or else
 * suspends until TaskCompleteListener resumes it.
 */
package garbenex.lib.utils.internal

import androidx.work.Data

import com.google.android.gms.tasks.Task

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.suspendCancellableCoroutine

fun <T> Task<T>.asDeferred(): Deferred<T> {
    val deferred = CompletableDeferred<T>()
    addOnSuccessListener(TaskSuccessListener(DeferredCompleter<T>(deferred)))
    addOnFailureListener(DeferredFailureListener<T>(deferred))
    addOnCanceledListener { deferred.cancel(CancellationException("Task $this was cancelled normally.")) }
    return deferred
}

suspend fun <T> Task<T>.await(): T {
    // A finished task is answered directly, checking exception, then cancel, then result, in the
    // same order the listener uses.
    if (isComplete) {
        val e = exception
        return when {
            e == null -> {
                if (isCanceled) {
                    throw CancellationException("Task $this was cancelled normally.")
                } else {
                    result as T
                }
            }
            else -> {
                throw e!!
            }
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(TaskCompleteListener<T>(this, cont))
    }
}

fun Data.getException(): Exception? {
    // Gives null when the key is missing or holds a value that is not an Exception.
    return this.keyValueMap["exception"] as? Exception
}
