package com.miretra.diary.ui.main.profile

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/**
 * The clear button shows only while the name field has text.
 */
internal class DisplayNameTextConsumer(private val fragment: RecordProfileFragment): Consumer<CharSequence> {
    override fun accept(t: CharSequence) {
        if (t.isNotEmpty()) fragment.binding.closeImageView.visibility =
            View.VISIBLE
        else fragment.binding.closeImageView.visibility = View.GONE
    }
}
