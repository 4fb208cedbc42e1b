/*
 * Wraps a CompletableDeferred as a (T) -> Unit callback that completes it with its argument.
 */
package garbenex.lib.utils.internal

import kotlinx.coroutines.CompletableDeferred

internal class DeferredCompleter<T>(private val deferred: CompletableDeferred<T>) : (T) -> Unit {
    override fun invoke(result: T) {
        deferred.complete(result)
    }
}
