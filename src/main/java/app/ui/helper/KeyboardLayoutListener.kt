/*
 * Global layout listener that detects the soft keyboard opening or closing by comparing the
 * window's visible height with the height stored on the previous layout pass.
 */
package app.ui.helper

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import garbenex.lib.utils.util.KeyboardVisibilityUtils

class KeyboardLayoutListener(private val utils: KeyboardVisibilityUtils): ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val decorView: View = utils.window.decorView
        val visibleFrame: Rect = utils.visibleFrame
        decorView.getWindowVisibleDisplayFrame(visibleFrame)

        val rectHeight = visibleFrame.height()
        val lastHeight = utils.keyboardHeight

        // While the stored height is 0, no callback fires, and the pass only records the current
        // height.
        if(lastHeight != 0) {
            val threshold = utils.threshold
            // The threshold ignores small changes. For example, with a last height of 2000, a
            // current height of 1200 and a threshold of 100, the check 2000 > 1300 holds and show
            // fires. It receives the decor height minus the visible bottom.
            if(lastHeight > rectHeight + threshold) {
                val hiddenFrameHeight = utils.window.decorView.height - visibleFrame.bottom
                utils.onShowKeyboard?.invoke(hiddenFrameHeight)
            }
            else if(lastHeight + threshold < rectHeight) {
                utils.onHideKeyboard?.invoke()
            }
        }
        // The height is stored on every pass so the next layout compares against it.
        utils.keyboardHeight = rectHeight
    }
}
