/*
 * Sends a screen event named after the selected page's fragment class, found by position in the
 * adapter; when the fragment is detached from its activity, nothing is sent.
 */
package com.miretra.diary.ui.main

import androidx.viewpager2.widget.ViewPager2
import com.miretra.diary.analytics.eventScreen

class ViewPagerPageListener(
    private val mAdapter: ViewPagerFragmentAdapter,
    private val fragment: BottomNavFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        mAdapter.getFragmentByIndex(position).let {
            fragment.activity?.let { activity ->
                activity.eventScreen(it.javaClass.simpleName)
            }
        }
        super.onPageSelected(position)
    }
}
