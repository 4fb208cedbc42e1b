/*
 * Expandable row holding a mood's number, title and count.
 */
package com.miretra.diary.ui.main.profile.uiModel

import evvevex.lib.recyclerview.IExpandableItem

data class UiProfileMoodItemModel(val number: Int, val title: String, val count: Int) : IExpandableItem() {
    /**
     * Matches only another mood row with equal number, title and count; tag rows never match.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        return rhs is UiProfileMoodItemModel && rhs.number == number && rhs.title == title && rhs.count == count
    }
}
