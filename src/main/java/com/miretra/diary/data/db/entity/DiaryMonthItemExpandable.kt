/*
 * Expandable list item for one month, carrying a date and its counts into the IExpandableItem
 * base.
 */
package com.miretra.diary.data.db.entity

import evvevex.lib.recyclerview.IExpandableItem
import org.threeten.bp.LocalDate

class DiaryMonthItemExpandable(
    var date: LocalDate = LocalDate.now(),
    var count: Int,
    val weatherCount: Int,
    val moodCount: Int
) : IExpandableItem() {
    /**
     * Matches another month item by date alone, ignoring counts; any other type gives false.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        if (rhs is DiaryMonthItemExpandable) {
            return rhs.date == date
        }
        return false
    }

}
