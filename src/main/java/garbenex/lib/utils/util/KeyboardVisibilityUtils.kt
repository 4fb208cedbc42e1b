/*
 * Detects the soft keyboard showing and hiding by comparing the decor view height with the
 * window's visible frame on every global layout pass. The listener is registered at construction
 * and stays until detachKeyboardListeners is called. Callbacks fire only when the inferred height
 * changes.
 */
package garbenex.lib.utils.util

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window

/** Keyboard show, hide 변화를 감지하기 위해 Layout을 이용해 제어한다.  **/
class KeyboardVisibilityUtils(
        val window: Window,
        val onShowKeyboard: ((keyboardHeight: Int) -> Unit)? = null,
        val onHideKeyboard: (() -> Unit)? = null
) {
    val visibleFrame = Rect()

    // 보이는 영역 아래로 가려진 높이가 threshold보다 크면 키보드가 올라온 것으로 본다
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        // For example, a decor height of 2000 and a visible bottom of 1200 give 800, which is
        // above 150, so onShowKeyboard(800) fires once.
        val hiddenHeight = window.decorView.height - visibleFrame.bottom
        if (hiddenHeight > threshold) {
            if (keyboardHeight != hiddenHeight) {
                keyboardHeight = hiddenHeight
                onShowKeyboard?.invoke(hiddenHeight)
            }
        } else if (keyboardHeight != 0) {
            keyboardHeight = 0
            onHideKeyboard?.invoke()
        }
    }

    var keyboardHeight = 0
    val threshold = 150

    init {
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener)
    }

    fun detachKeyboardListeners() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener)
    }
}
