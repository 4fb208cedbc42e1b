/*
 * Feeds a ViewPager2 from a list of fragment instances filled through addFragment.
 */
package com.miretra.diary.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance itself, so createFragment and getFragmentByIndex give the same
     * object. Both throw on an index outside the list.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    fun getFragmentByIndex(index: Int): Fragment = fragments[index]
}
