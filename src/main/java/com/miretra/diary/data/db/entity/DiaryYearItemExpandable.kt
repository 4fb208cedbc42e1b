/*
 * Expandable list item for a year, whose date defaults to today when none is passed.
 */
package com.miretra.diary.data.db.entity

import evvevex.lib.recyclerview.IExpandableItem
import org.threeten.bp.LocalDate

class DiaryYearItemExpandable(
    var date: LocalDate = LocalDate.now()
) : IExpandableItem() {
    /**
     * Two year items match when their dates are equal; other types never match.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        if (rhs is DiaryYearItemExpandable) {
            return rhs.date == date
        }
        return false
    }

}
