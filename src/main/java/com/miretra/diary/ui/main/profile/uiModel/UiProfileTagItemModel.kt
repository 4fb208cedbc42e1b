/*
 * Expandable row holding a tag's number, title and count.
 */
package com.miretra.diary.ui.main.profile.uiModel

import evvevex.lib.recyclerview.IExpandableItem

data class UiProfileTagItemModel(val number: Int, val title: String, val count: Int) : IExpandableItem() {
    /**
     * Matches only another tag row with equal number, title and count; mood rows never match.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        return rhs is UiProfileTagItemModel && rhs.number == number && rhs.title == title && rhs.count == count
    }
}
