/*
 * Holds a year header row for the expandable list, keyed by a date.
 */
package com.miretra.diary.ui.main.diarylist.uiModel

import evvevex.lib.recyclerview.IExpandableItem
import org.threeten.bp.LocalDate

class UiDiaryYearItemExpandableModel(
    var date: LocalDate = LocalDate.now()
) : IExpandableItem() {
    /**
     * Matches only another year row with an equal date.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        return if (rhs is UiDiaryYearItemExpandableModel) {
            rhs.date == this.date
        } else {
            false
        }
    }
}
