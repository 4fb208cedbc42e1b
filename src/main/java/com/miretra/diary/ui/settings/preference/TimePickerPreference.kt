/*
 * Shows a settings row with an inline TimePicker and keeps the chosen hour and minute in fields.
 * Calling code seeds them with setTime before the row is bound. onBindViewHolder pushes them into
 * the picker, and each user change writes back into the fields and is passed on through
 * onTimeChanged.
 */
package com.miretra.diary.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.TimePicker
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.miretra.diary.R
import garbenex.lib.log.logger.L

class TimePickerPreference : Preference, NewFeaturePreference {
    private var newTag = false
    override var isNewTag: Boolean
        get() = newTag
        set(value) {
            newTag = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    /**
     * Null means no value yet; the picker then keeps whatever time it already shows.
     */
    var hour: Int? = null
    var minute: Int? = null

    var onTimeChanged: ((Int?, Int?) -> Unit )? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        widgetLayoutResource = R.layout.preference_time_picker

        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomPreference
        )


        ta.recycle()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * This only stores the values: nothing calls notifyChanged here, so a picker that is already
     * bound shows them only after its next bind.
     */
    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        L.d("setTime hour : $hour minute : $minute")
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        L.d("onBindViewHolder")


        holder.itemView.alpha = if (isEnabled) 1f else 0.3f

        holder.findViewById(R.id.titleTextView).also {
            (it as TextView).text = title
        }

        holder.findViewById(R.id.timePicker).also {
            (it as TimePicker).let { picker ->
                picker.setOnTimeChangedListener(null)
                hour?.let { hour ->
                    picker.setHour(hour)
                }
                minute?.let { minute ->
                    picker.setMinute(minute)
            }

                picker.setOnTimeChangedListener { view, hourOfDay, minute ->
                    this.hour = hourOfDay
                    this.minute = minute

                    onTimeChanged?.invoke(hourOfDay, minute)

                    L.d("TimePickerPreference p1 : $hourOfDay minute : $minute")
                }
            }
        }
    }
}
