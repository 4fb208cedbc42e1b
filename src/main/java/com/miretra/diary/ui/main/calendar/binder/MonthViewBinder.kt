/*
 * Binds one month page by giving a BaseMonthView the item's epoch day and the current diaryDates,
 * and wires its calendar listener to this binder's four nullable callbacks. A bind with a payload
 * only updates the selected date and returns, so earlier settings stay in place.
 */
package com.miretra.diary.ui.main.calendar.binder

import com.miretra.diary.R
import com.miretra.diary.ui.main.calendar.MonthItem
import com.miretra.diary.ui.main.calendar.layer.BaseMonthView
import com.miretra.diary.ui.main.calendar.layer.date.CompactCalendarViewListener

import garbenex.lib.log.logger.L

import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class MonthViewBinder : ItemViewBinder<MonthItem>(R.layout.item_month) {
    var onDayClick  : ((LocalDate, Boolean) -> Unit)? = null
    var onCurrentDateChanged : ((LocalDate) -> Unit)? = null
    var onPrevDayClick : ((LocalDate) -> Unit)? = null
    var onNextDayClick : ((LocalDate) -> Unit)? = null
    // Days with diary entries, marked on every month bound
    var diaryDates: Set<LocalDate> = emptySet()
    override fun bind(viewHolder: ViewHolder, data: MonthItem) {
        L.d("month : ${LocalDate.ofEpochDay(data.epochDay).format(DateTimeFormatter.ISO_LOCAL_DATE)}")
        // Payload binds read the payload as a LocalDate and skip the full setup.
        if(viewHolder.hasPayload()) {
            L.d("hasPayLoad")
            val monthView = viewHolder.get<BaseMonthView>(R.id.baseMonthView)
            monthView.setSelectedDate(viewHolder.getPayload<LocalDate>())
            return
        }
        val monthView = viewHolder.get<BaseMonthView>(R.id.baseMonthView)
        monthView.epochDay = data.epochDay
        // diaryDates is read at bind time, so changing the set affects only months bound
        // afterwards or rebound without a payload.
        monthView.setDiaryDates(diaryDates)
        // A fresh listener object is made on each full bind; it reads the callback properties when
        // an event fires, so later reassignments of them still take effect.
        monthView.setListener(object : CompactCalendarViewListener {
            override fun onNextMonthDayClick(dateClicked: LocalDate) {
                L.d("onNextMonthDayClick")
                onNextDayClick?.invoke(dateClicked)
            }

            override fun onPrevMonthDayClick(dateClicked: LocalDate) {
                L.d("onPrevMonthDayClick")
                onPrevDayClick?.invoke(dateClicked)
            }

            override fun onDayClick(dateClicked: LocalDate, needToShowTaskPopup : Boolean) {
                L.d("onDayClick")
                onDayClick?.invoke(dateClicked, needToShowTaskPopup)
            }

            override fun onCurrentDateChanged(dateClicked: LocalDate) {
                L.d("onCurrentDateChanged")
                onCurrentDateChanged?.invoke(dateClicked)
            }
        })
    }

}
