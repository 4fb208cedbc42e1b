package com.miretra.diary.ui.main

import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The bottom menu's item selection: shows the item's page, tints the bar with the item's colour
 * and records the item on the tab stack that back navigation walks.
 */
class TabSelectListener(private val fragment: BottomNavFragment) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        with(fragment) {
            val index = tabIndexMap[item.itemId] ?: return false
            binding.viewPager.setCurrentItem(index, false)
            tabColors[item.itemId]?.let {
                binding.navView.setBackgroundColor(ContextCompat.getColor(requireContext(), it))
            }
            if (tabStack.empty() || tabStack.peek() != item.itemId) {
                tabStack.push(item.itemId)
            }
        }
        return true
    }
}
