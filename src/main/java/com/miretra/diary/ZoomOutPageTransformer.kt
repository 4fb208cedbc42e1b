/*
 * Styles ViewPager2 pages by their distance from the focused slot. Pages near the center stay
 * opaque and full height, pages up to one page away fade and shrink vertically, and every page is
 * shifted sideways so that neighbours peek in. The position is first corrected by the parent's
 * start padding as a fraction of its content width.
 */
package com.miretra.diary

import android.view.View
import android.view.ViewGroup

import androidx.annotation.Px
import androidx.viewpager2.widget.ViewPager2

import garbenex.lib.log.logger.L

class ZoomOutPageTransformer(
    @Px val offsetPx: Int,
    @Px val marginPx: Int
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val parent = page.parent as View
        // Example: width 1080 with 60 px padding on each side gives 960, so position 1.0 becomes
        // px = 1 - 60/960 = 0.9375.
        val parentWidth = (parent.measuredWidth - parent.paddingStart - parent.paddingEnd).toFloat()
        val px = position - (parent.paddingStart.toFloat() / parentWidth)
        val absPosition = Math.abs(px)
        // Beyond two pages the focused values are applied, between one and two the unfocused
        // values, and up to 0.5 the focused values again.
        if (absPosition > 2) {
            setPageSettings(page, true)
        } else if (absPosition > 1) {
            setPageSettings(page, false)
        } else if (absPosition <= FOCUSED_SCALE / 2) {
            setPageSettings(page, true)
        } else {
            // 0.5..1 구간을 0..1 진행률로 변환
            val re_px = (Math.abs(px) - 0.5f) * 2
            val alpha = FOCUSED_ALPHA - (FOCUSED_ALPHA - UNFOCUSED_ALPHA) * re_px
            val scale = FOCUSED_SCALE - (FOCUSED_SCALE - UNFOCUSED_SCALE) * re_px

            if (page is ViewGroup) {
                try {
                    val viewGroup = page
                    val childAt = viewGroup.getChildAt(0)
                    childAt?.apply {
                        // The first child fades faster, from 1 down to 0 across the same range.
                        this.alpha = FOCUSED_ALPHA - re_px
                    }
                } catch (e: RuntimeException) {
                    L.e(e)
                }
            }

            page.apply {
                this.alpha = alpha
                this.scaleY = scale
            }
        }
        // Uses the raw position, not the padding-corrected one; with offset 20 and margin 10,
        // position 1 shifts the page by -50 px.
        page.translationX = -(2 * offsetPx + marginPx) * position
    }

    companion object {
        /**
         * Sets alpha and vertical scale to the focused or unfocused pair; inside the focused
         * branch the conditionals always pick the focused values.
         */
        fun setPageSettings(page: View, isFocused: Boolean) {
            if (isFocused) {
                page.apply {
                    alpha = if(isFocused) FOCUSED_ALPHA else UNFOCUSED_ALPHA
                    scaleY= if(isFocused) FOCUSED_SCALE else UNFOCUSED_SCALE
                }
                return
            }
            page.apply {
                alpha = UNFOCUSED_ALPHA
                scaleY = UNFOCUSED_SCALE
            }
        }
        const val FOCUSED_SCALE = 1.0f
        const val FOCUSED_ALPHA = 1.0f
        const val UNFOCUSED_ALPHA = 0.7f
        const val UNFOCUSED_SCALE = 0.85f
        const val CONTENT_UNFOCUSED_ALPHA = 0.0f
    }
}
