/*
 * A NestedScrollView that holds back its own vertical drag so that a child can claim the gesture
 * first. When super would intercept a down, this view feeds the down to itself but still lets it
 * reach the children. On a move, it takes over only when the finger has travelled more than the
 * touch slop from the down position.
 */
package evvevex.lib.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView

/**
 * 내부 여백의 수직 스크롤보다 행 스와이프를 우선하기 위한 ScrollView
 */
class SwipeableNestedScrollView : NestedScrollView {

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
            // Adding 0.5 before truncating rounds a non-negative y to the nearest pixel.
            lastTouchY = (ev.y + 0.5f).toInt()
        }

        if (ev.action == MotionEvent.ACTION_DOWN && isFromSuper) {
            lastTouchY = (ev.y + 0.5f).toInt()
            stopNestedScroll()
            onTouchEvent(ev)

            // This is always false, so the children still get the down while this view's own drag
            // state has already started from it.
            return !isFromSuper
        } else if (ev.action == MotionEvent.ACTION_MOVE && isFromSuper) {
            onTouchEvent(ev)
            val currentY = (ev.y + 0.5f).toInt()
            val deltaY = Math.abs(lastTouchY - currentY)

            // With a touchSlop of 8 and a down at y 100, a move to 105 gives a delta of 5 and the
            // event is not intercepted; a move to 110 gives 10 and it is.
            return (deltaY > touchSlop)
        } else {
            return isFromSuper
        }
    }
}
