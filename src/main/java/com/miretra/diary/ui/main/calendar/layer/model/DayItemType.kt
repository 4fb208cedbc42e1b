/*
 * Marks an Int as one of three constants that say whether a calendar cell's date falls in the
 * previous month, the shown month or the next month.
 */
package com.miretra.diary.ui.main.calendar.layer.model

import androidx.annotation.IntDef

@IntDef(DayItemType.PREV_MONTH_DATE, DayItemType.THIS_MONTH_DATE, DayItemType.NEXT_MONTH_DATE)
@Retention(AnnotationRetention.SOURCE)
annotation class DayItemType {
    companion object {
        const val PREV_MONTH_DATE = 0
        const val THIS_MONTH_DATE = 1
        const val NEXT_MONTH_DATE = 2
    }
}
