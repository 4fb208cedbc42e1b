/*
 * Makes a settings row that only takes up vertical space. The XML constructor reads heightSize as
 * a whole number of dp and scales it by screen density into pixels, and every bind applies that
 * value as the row's layout height; rows made by the other constructors stay 1 pixel tall.
 */
package com.miretra.diary.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.miretra.diary.R

class BlankPreference : Preference {
    /**
     * Property initializers run before any secondary constructor body, so this is ready when the
     * XML constructor scales heightSize.
     */
    private val density = context.resources.displayMetrics.density

    private var height = 1f

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        holder.itemView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height.toInt()
        )
    }

    constructor(context: Context ) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWidgetLayoutResource(R.layout.preference_blank)

        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomPreference
        )

        // Example: heightSize 16 at density 2.0 gives 32 px; toInt drops any fraction when the row
        // is bound.
        height = ta.getInt(R.styleable.CustomPreference_heightSize, 1) * density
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

}
