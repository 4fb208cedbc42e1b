/*
 * Shows a settings row whose title is drawn in a configurable color. The XML constructor reads
 * textColor and falls back to the black87 color resource. The setter asks for a rebind, so
 * onBindViewHolder applies the color along with the title and the enabled dimming.
 */
package com.miretra.diary.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.miretra.diary.R

class TextPreference : Preference {
    /**
     * Null, as left by the constructors that read no XML, keeps the title's layout color.
     */
    var textColor: Int? = null
        set(value) {
            field = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        widgetLayoutResource = R.layout.preference_bold_text

        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomPreference
        )

        // Because a default is always given, textColor is never null after this constructor.
        textColor = ta.getInt(R.styleable.CustomPreference_textColor, ContextCompat.getColor(context, R.color.black87))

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
            holder.itemView.alpha = if (isEnabled) 1f else 0.3f

            textColor?.let { color ->
                it.setTextColor(color)
            }
        }
    }
}
