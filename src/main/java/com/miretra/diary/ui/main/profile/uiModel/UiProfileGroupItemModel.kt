/*
 * Expandable row for a group, whose type is checked against the GroupType constants.
 */
package com.miretra.diary.ui.main.profile.uiModel

import evvevex.lib.recyclerview.IExpandableItem

class UiProfileGroupItemModel(
        @GroupType val groupType: Int, val icon: Int, val title: String, val subtitle: String
) : IExpandableItem() {
    /**
     * Compares title and subtitle only, so groupType and icon differences are ignored.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        return rhs is UiProfileGroupItemModel && rhs.title == title && rhs.subtitle == subtitle
    }
}
