/*
 * Debounces: each call cancels any pending post of the runnable on the handler and schedules it
 * again after delayMillis, so it runs once calls have stopped for that long.
 */
package app.account

import android.os.Handler

/** Re-posts [runnable] on [handler] after [delayMillis], dropping any pending post. */
class DelayedPostFunction(val handler: Handler, val runnable: Runnable, val delayMillis: Long, val kind: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, delayMillis)
            }
            else -> {
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, delayMillis)
            }
        }
    }
}
