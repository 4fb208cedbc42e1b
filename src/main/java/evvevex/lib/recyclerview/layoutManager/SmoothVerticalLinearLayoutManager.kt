/*
 * Lays items out in a vertical linear list and replaces the default smooth scroll with one whose
 * speed comes from millisecondsPerInch and which ends with the target item at the top.
 */
package evvevex.lib.recyclerview.layoutManager

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear layout manager for smooth vertical scrolling.
 *
 * @param context context
 * @param millisecondsPerInch scroll speed
 */
class SmoothVerticalLinearLayoutManager(
    val context: Context,
    val millisecondsPerInch: Float = 30f
) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // At 480 dpi and the default 30, each pixel takes 30 / 480 = 0.0625 ms, so a
                // smaller value scrolls faster.
                return millisecondsPerInch / displayMetrics.densityDpi
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    companion object
}
