/*
 * Binds a DayItem to one calendar cell, resizing it on every bind to the width and height given at
 * construction. The day number is wrapped in square brackets for today and in parentheses when
 * selected. Its alpha follows the item type and its colour follows the weekday value. Taps pass
 * the bound item to onClick.
 */
package com.miretra.diary.ui.main.calendar.binder

import android.graphics.Color
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.miretra.diary.R
import com.miretra.diary.ui.main.calendar.DayItem

import garbenex.lib.log.logger.L

import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class DayItemViewBinder(
    private val measuredWidth: Int,
    private val measuredHeight: Int
) :
    ItemViewBinder<DayItem>(R.layout.item_day) {
    /**
     * Set by the owner; while null, taps on a cell do nothing.
     */
    var onClick : ((DayItem) -> Unit)? = null


    override fun bind(viewHolder: ViewHolder, data: DayItem) {
        val isSelected = data.isSelected
        L.d("dayitemviewbinder : $data isSelected : $isSelected")
        viewHolder.root.setOnClickListener {
            onClick?.invoke(data)
        }
        val container = viewHolder.get<ConstraintLayout>(R.id.container)
        val containerLayoutParams = container.layoutParams
        containerLayoutParams.height = measuredHeight
        containerLayoutParams.width = measuredWidth
        container.layoutParams = containerLayoutParams

        val dayTextView = viewHolder.get<TextView>(R.id.dayTextView)
        val toRemoveAdditionalTextString : String
        toRemoveAdditionalTextString = data.day.toString()
        // Brackets go inside the parentheses: a selected today of day 7 shows "([7])".
        val dayText = if(data.isToday) "[$toRemoveAdditionalTextString]"
        else toRemoveAdditionalTextString
        dayTextView.text = if(data.isSelected)
            "($dayText)"
        else
            dayText
        // Type 1 shows at full opacity and types 0 and 2 at half; any other value keeps the alpha
        // the recycled view last had.
        when(data.dayItemType){
            UNSET_VALUE -> dayTextView.alpha = 0.5f
            1 -> dayTextView.alpha = 1.0f
            2 -> dayTextView.alpha = 0.5f
        }



        // Weekday values 5 and 6 get their own colours; every other value uses the default dark
        // grey.
        if (data.dayOfWeek == 5) {
            dayTextView.setTextColor(Color.parseColor("#4a8af3"))
        } else if (data.dayOfWeek == 6) {
            dayTextView.setTextColor(Color.parseColor("#fc4f4e"))
        } else {
            dayTextView.setTextColor(Color.parseColor("#333333"))
        }


    }

    companion object{
        const val UNSET_VALUE = 0

    }
}
