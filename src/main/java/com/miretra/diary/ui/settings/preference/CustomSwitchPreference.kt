/*
 * Shows a switch row whose tap goes through a change listener this class keeps itself, not through
 * the base toggle. Calling code sets the listener, an optional summary color and the new-feature
 * flag, and each setter asks for a rebind. onBindViewHolder then rebuilds the title, summary, tag,
 * divider and enabled look from those fields. The XML attribute switchDivider decides whether a
 * right arrow is drawn after the summary and whether the divider view is shown.
 */
package com.miretra.diary.ui.settings.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import com.miretra.diary.R
import garbenex.lib.log.logger.L

class CustomSwitchPreference: SwitchPreferenceCompat, NewFeaturePreference {
    /**
     * Null leaves the summary in the color from the layout; a set value is applied on the next
     * bind, which the notify calls below trigger.
     */
    var summaryTextColor: Int? = null
        set(value) {
            field = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    private var newTag = false
    override var isNewTag: Boolean
        get() = newTag
        set(value) {
            newTag = value
            notifyDependencyChange(shouldDisableDependents())
            notifyChanged()
        }

    private var showDivider = false

    private var preferenceChangeListener: OnPreferenceChangeListener? = null

    private var onClick: (() -> Unit)? = null

    /**
     * The listener is kept here instead of being passed to the base class, so only the row click
     * handler in onBindViewHolder consults it.
     */
    override fun setOnPreferenceChangeListener(onPreferenceChangeListener: OnPreferenceChangeListener?) {
        preferenceChangeListener = onPreferenceChangeListener
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        widgetLayoutResource = R.layout.preference_custom_switch

        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomPreference
        )

        showDivider = ta.getBoolean(R.styleable.CustomPreference_switchDivider, false)

        notifyDependencyChange(shouldDisableDependents())
        notifyChanged()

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

        // This replaces the click listener the base bind just set, so tapping the row does not
        // toggle the switch itself. It passes the value the tap asks for to the stored listener,
        // and the switch shows it when the listener returns true.
        holder.itemView.setOnClickListener {
            L.d("switch preference onclick")
            val newValue = !isChecked
            // With no listener the comparison is null == true, so the tap leaves the switch
            // unchanged; assigning isChecked goes through the base class, which stores the new
            // state.
            if (preferenceChangeListener?.onPreferenceChange(this, newValue) == true) isChecked = newValue
        }

        holder.findViewById(R.id.title).also {
            (it as TextView).text = title
        }

        holder.findViewById(R.id.summary).also {
            (it as TextView).text = summary
            // Null and empty summaries both hide the view.
            it.visibility = if (TextUtils.isEmpty(summary)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            summaryTextColor?.let { color ->
                it.setTextColor(color)
            }
        }

        holder.findViewById(R.id.newTag).let {
            it.visibility = if (isNewTag) {
                View.VISIBLE
            } else {
                // INVISIBLE keeps the tag's space in the layout, unlike GONE.
                View.INVISIBLE
            }
        }

        // Replaces any checked-change listener on the switch view with one that does nothing.
        holder.findViewById(R.id.switchWidget).also {
            (it as SwitchCompat).setOnCheckedChangeListener { buttonView, isChecked ->

            }
        }

        if (showDivider) {
            holder.findViewById(R.id.summary).also {
                (it as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    context.resources.getDrawable(R.drawable.icon_arrow_rightsmall),
                    null
                )
            }

        }

        holder.findViewById(R.id.switchDivider).also {
            it.visibility = if (showDivider) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        L.d("isEnabled : $isEnabled")
        // Disabled rows are dimmed to 30% opacity.
        holder.itemView.alpha = if (isEnabled) 1f else 0.3f
    }

    fun setOnClickListener(onclick: () -> Unit) {
        onClick = onclick
    }
}
