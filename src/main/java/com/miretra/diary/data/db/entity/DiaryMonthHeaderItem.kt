/*
 * Header row data for a month, holding a date plus entry, weather and mood counts.
 */
package com.miretra.diary.data.db.entity

import org.threeten.bp.LocalDate

data class DiaryMonthHeaderItem(
    var date: LocalDate,
    val count: Int,
    val weatherCount: Int,
    val moodCount: Int
) {
    /**
     * Only date decides equality, so headers with the same date but different counts are equal,
     * and hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DiaryMonthHeaderItem

        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }
}
