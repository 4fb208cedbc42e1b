package com.miretra.diary.ui.main.profile

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/**
 * The clear button shows only while the birthday field has text, including text set by the picker.
 */
internal class BirthdayTextConsumer(private val fragment: RecordProfileFragment): Consumer<CharSequence> {
    override fun accept(t: CharSequence) {
        if (t.isNotEmpty())fragment.binding.closeImageView2.visibility = View.VISIBLE else fragment.binding.closeImageView2.visibility =
            View.GONE
    }
}
