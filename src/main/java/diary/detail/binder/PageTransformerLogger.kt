/*
 * Logs each page and its position as ViewPager2 applies the transformer, leaving the page's
 * properties untouched.
 */
package diary.detail.binder

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import garbenex.lib.log.logger.L

class PageTransformerLogger : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        L.d("viewPager Transformer page : $page position : $position")
    }
}
