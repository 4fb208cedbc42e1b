/*
 * Moves one page forward or back, animating unless animation is false.
 */
package garbenex.lib.utils.extension

import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.goNext(animation: Boolean = true) {
    setCurrentItem(currentItem + 1, animation)
}

fun ViewPager2.goPrev(animation: Boolean = true) {
    setCurrentItem(currentItem - 1, animation)
}
