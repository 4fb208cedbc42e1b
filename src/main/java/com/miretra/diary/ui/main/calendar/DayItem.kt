/*
 * Holds one day cell's date, day number, weekday and display flags for the calendar grid.
 */
package com.miretra.diary.ui.main.calendar

data class DayItem(val epochDay: Long, val day: Int, val dayOfWeek: Int, var dayItemType: Int) {
    var isSelected: Boolean = false
    var isToday: Boolean = false
    var selectedByOnClick: Boolean = false


    /**
     * Only epochDay decides equality, so items for the same day match whatever their flags or
     * type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DayItem

        if (epochDay != other.epochDay) return false
        return true
    }

    override fun hashCode(): Int {
        return epochDay.hashCode()
    }

    override fun toString(): String {
        return "DayItem(epochDay=$epochDay, day=$day, dayOfWeek=$dayOfWeek, dayItemType=$dayItemType)"
    }


}
