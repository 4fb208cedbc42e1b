/*
 * Keyed payload whose runAndConsume hands content to the block once, then marks it handled.
 */
package garbenex.lib.utils.eventbus

open class RxEvent(val key: String, val content: Any? = null) {
    var hasBeenHandled = false
        private set

    fun runAndConsume(runnable: (any: Any?) -> Unit) {
        if (!hasBeenHandled) {
            runnable(content)
            hasBeenHandled = true
        }
    }
}
