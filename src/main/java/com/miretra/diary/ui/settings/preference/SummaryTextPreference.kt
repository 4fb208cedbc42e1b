/*
 * Shows a settings row with a title, an optional new-feature tag, a subtitle, an optional right
 * arrow, and two text lines under it that hide when empty. Calling code or the XML constructor
 * sets the fields, and the subtitle, sub-summary and tag setters each call notifyChanged so the
 * row rebinds. onBindViewHolder then copies every field into the views of preference_summary_text.
 */
package com.miretra.diary.ui.settings.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.miretra.diary.R

class SummaryTextPreference : Preference, NewFeaturePreference {
    private var newTag = false
    override var isNewTag: Boolean
        get() = newTag
        set(value) {
            newTag = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    var subTitle: String? = null
        set(value) {
            field = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    var subSummary: String? = null
        set(value) {
            field = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    private var showArrow = true

    constructor(context: Context) : super(context) {
    }

    /**
     * Only this constructor selects the custom widget layout and reads the XML attributes; the
     * others keep the base defaults.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        widgetLayoutResource = R.layout.preference_summary_text

        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomPreference
        )

        // These assignments go through the setters, so each one already requests a rebind during
        // construction.
        subTitle = ta.getString(R.styleable.CustomPreference_subTitle)
        // showArrow defaults to true when the attribute is absent.
        showArrow = ta.getBoolean(R.styleable.CustomPreference_showArrow, true)
        subSummary = ta.getString(R.styleable.CustomPreference_subSummary)

        ta.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Disabled rows are drawn at 30% opacity.
        holder.itemView.alpha = if (isEnabled) 1f else 0.3f

        holder.findViewById(R.id.title).also {
            (it as TextView).text = title
        }

        holder.findViewById(R.id.newTag).let {
            it.visibility = if (isNewTag) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        // The subtitle is set even when null, which leaves the view empty but still in the layout.
        holder.findViewById(R.id.subTitle).also {
            (it as TextView).text = subTitle
        }

        holder.findViewById(R.id.arrow).also {
            it.visibility = if (showArrow) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        holder.findViewById(R.id.summary).also {
            // When the summary is empty the old text is not cleared, only hidden.
            if (TextUtils.isEmpty(summary)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                (it as TextView).text = summary
            }
        }

        holder.findViewById(R.id.subSummaryTextView).also {
            if (TextUtils.isEmpty(subSummary)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                (it as TextView).text = subSummary
            }
        }

    }
}
