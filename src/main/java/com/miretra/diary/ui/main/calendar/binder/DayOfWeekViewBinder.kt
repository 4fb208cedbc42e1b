/*
 * Binds a DayOfWeekItem's label into a header cell, setting the cell's width to the constructor
 * value on every bind.
 */
package com.miretra.diary.ui.main.calendar.binder

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.miretra.diary.R
import com.miretra.diary.ui.main.calendar.DayOfWeekItem

import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class DayOfWeekViewBinder(private val measuredWidth : Int) : ItemViewBinder<DayOfWeekItem>(R.layout.item_day_of_week) {
    override fun bind(viewHolder: ViewHolder, data: DayOfWeekItem) {
        val container = viewHolder.get<ConstraintLayout>(R.id.container)
        val containerLayoutParams = container.layoutParams
        containerLayoutParams.width= measuredWidth
        // Reassigning layoutParams makes the view apply the changed width; editing the object
        // alone does not request a new layout.
        container.layoutParams = containerLayoutParams
        val textView = viewHolder.get<TextView>(R.id.dayOfWeekTextView)
        textView.text = data.dayOfWeek
    }
}
