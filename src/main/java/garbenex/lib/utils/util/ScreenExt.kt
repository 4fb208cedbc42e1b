package garbenex.lib.utils.util

import android.graphics.RectF

/**
 * Screen size in dp, read again on each access.
 */
val screenRectDp: RectF
    get() = getScreenRectDp()
