/*
 * Carries the weekday label text shown in one calendar header cell.
 */
package com.miretra.diary.ui.main.calendar

data class DayOfWeekItem(val dayOfWeek:String) {

}
