/*
 * Identifies one month page by an epoch day, which MonthViewBinder passes to BaseMonthView.
 */
package com.miretra.diary.ui.main.calendar

data class MonthItem(val epochDay:Long) {

}
