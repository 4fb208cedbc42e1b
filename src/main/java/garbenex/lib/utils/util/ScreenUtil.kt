package garbenex.lib.utils.util

import android.content.res.Resources
import android.graphics.RectF

/**
 * Screen size in dp as a rect at (0, 0), read from the system display metrics.
 */
fun getScreenRectDp(): RectF {
    val metrics = Resources.getSystem().displayMetrics
    return RectF(0f, 0f, metrics.widthPixels / metrics.density, metrics.heightPixels / metrics.density)
}
