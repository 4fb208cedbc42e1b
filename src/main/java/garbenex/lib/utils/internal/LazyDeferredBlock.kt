package garbenex.lib.utils.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Starts the block lazily in the global scope and returns its deferred result.
 */
internal class LazyDeferredBlock<T : Any>(
    private val block: suspend CoroutineScope.() -> T
) : () -> Deferred<T> {

    /**
     * Each call creates a new coroutine that stays idle until start() or await(), so the block
     * runs once per returned Deferred.
     */
    override operator fun invoke(): Deferred<T> {
        return GlobalScope.async(start = CoroutineStart.LAZY) { block.invoke(this) }
    }
}
