package com.miretra.diary.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.miretra.diary.R

/**
 * Row with a title and a longer explanatory summary, laid out by preference_detail.
 */
class DetailPreference : Preference {
    constructor(context: Context) : super(context) {
        layoutResource = R.layout.preference_detail
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutResource = R.layout.preference_detail
    }
}
