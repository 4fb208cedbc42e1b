/*
 * A RecyclerView that holds back its vertical drag in favour of its children's gestures. When
 * super would take a down, the list feeds the down to its own onTouchEvent but returns false, so
 * the children see it too. On a move that super would intercept, it takes the stream only once the
 * vertical distance from the down exceeds the touch slop.
 */
package evvevex.lib.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * 내부 여백의 수직 스크롤보다 행 스와이프를 우선하기 위한 ParentRecyclerView
 */
class SwipeableParentRecyclerView : RecyclerView {

    private val touchSlop: Int
    private var lastTouchY: Int = 0

    /**
     * @see android.view.View.View
     */
    constructor(context: Context) : super(context) {
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * @see android.view.View.View
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * @see android.view.View.View
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val isFromSuper = super.onInterceptTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchY = (ev.y + 0.5f).toInt()
        }

        if (ev.action == MotionEvent.ACTION_DOWN && isFromSuper) {
            // lastTouchY is set on every down above, including one the parent would have taken.
            lastTouchY = (ev.y + 0.5f).toInt()
            // Ends any nested scroll left from an earlier gesture before this down is fed to the
            // list's own touch handling.
            stopNestedScroll()
            onTouchEvent(ev)

            return !isFromSuper
        } else if (ev.action == MotionEvent.ACTION_MOVE && isFromSuper) {
            // The move is fed to the list even when it is not intercepted, so its drag state
            // follows the finger.
            onTouchEvent(ev)
            val currentY = (ev.y + 0.5f).toInt()
            val deltaY = Math.abs(lastTouchY - currentY)

            // The distance is measured from the down position, because lastTouchY is not updated
            // on moves; for example, a slop of 8 and a drift of 9 pixels intercepts.
            return (deltaY > touchSlop)
        } else {
            return isFromSuper
        }
    }
}
