/*
 * Callbacks for taps on day cells of the current, previous or next month, and for changes to the
 * shown date.
 */
package com.miretra.diary.ui.main.calendar.layer.date

import org.threeten.bp.LocalDate

interface CompactCalendarViewListener {
    fun onDayClick(dateClicked: LocalDate, needToShowTaskPopup: Boolean)
    fun onPrevMonthDayClick(dateClicked: LocalDate)
    fun onNextMonthDayClick(dateClicked: LocalDate)
    fun onCurrentDateChanged(dateClicked: LocalDate)
}
