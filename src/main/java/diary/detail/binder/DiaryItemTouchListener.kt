/*
 * Forwards every touch on a view to the binder's nullable touch callback and always reports the
 * event as consumed. Each value of kind, including any beyond 2, takes this same path.
 */
package diary.detail.binder

import android.view.MotionEvent
import android.view.View
import com.miretra.diary.ui.main.popup.binder.DiaryItemDetailViewBinder

class DiaryItemTouchListener(val binder: DiaryItemDetailViewBinder,
                             val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (kind) {
            0 -> {
                binder.onTouchEvent?.invoke(event!!)
                // Returning true consumes the touch even when no callback is set, so the view's
                // own touch handling does not run.
                return true
            }

            1 -> {
                binder.onTouchEvent?.invoke(event!!)
                return true
            }

            2 -> {
                binder.onTouchEvent?.invoke(event!!)
                return true
            }

            else -> {
                binder.onTouchEvent?.invoke(event!!)
                return true
            }
        }
    }
}
