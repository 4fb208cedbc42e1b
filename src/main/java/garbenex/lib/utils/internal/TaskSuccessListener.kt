/*
 * Forwards a Task's success result to a DeferredCompleter, which completes its
 * CompletableDeferred.
 */
package garbenex.lib.utils.internal

import com.google.android.gms.tasks.OnSuccessListener

internal class TaskSuccessListener<T>(private val completer: DeferredCompleter<T>) : OnSuccessListener<T> {
    override fun
            onSuccess(result: T) {
        completer.invoke(result)
    }
}
