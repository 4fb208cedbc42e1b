/*
 * Shows the version row, with an update button that appears only while needUpdate is true. Setting
 * needUpdate rebinds the row, and a tap on the button runs the callback given to
 * setOnClickListener.
 */
package com.miretra.diary.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.miretra.diary.R

class VersionPreference : Preference {
    var needUpdate = false
        set(value) {
            field = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    /**
     * The callback is read at tap time, so it can be set before or after the row is bound.
     */
    private var onClick: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        widgetLayoutResource = R.layout.preference_version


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

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.findViewById(R.id.title).also {
            (it as TextView).text = title
        }

        holder.findViewById(R.id.updateButton).also {
            if (needUpdate) {
                it.visibility = View.VISIBLE
            } else {
                // GONE also keeps the hidden button from taking taps.
                it.visibility = View.GONE
            }

            // With no callback set, the tap does nothing.
            it.setOnClickListener {
                onClick?.invoke()
            }
        }
    }

    fun setOnClickListener(onclick: () -> Unit) {
        onClick = onclick
    }
}
