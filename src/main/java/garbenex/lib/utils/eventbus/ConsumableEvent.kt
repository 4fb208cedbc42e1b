/*
 * Wraps a value with a flag, so that runAndConsume runs its block at most once.
 */
package garbenex.lib.utils.eventbus

data class ConsumableEvent(var isConsumed: Boolean = false, var value: Any? = null) {

    fun runAndConsume(runnable: () -> Unit) {
        if (!isConsumed) {
            runnable()
            isConsumed = true
        }
    }

}
