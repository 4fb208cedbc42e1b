/*
 * Header row data for a year, identified by a single date.
 */
package com.miretra.diary.data.db.entity

import org.threeten.bp.LocalDate

data class DiaryYearHeaderItem(
    var date: LocalDate
) {
    /**
     * Checks date only, which is the sole property, so the result matches the date-only hashCode
     * below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DiaryYearHeaderItem

        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }
}
