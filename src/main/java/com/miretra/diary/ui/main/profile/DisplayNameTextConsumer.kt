package com.miretra.diary.ui.main.profile

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/**
 * closeImageView (it clears the birthday) shows only while the watched text is not empty;
 * RecordProfileFragment feeds it the birthday field. The typed name has no clear button.
 */
internal class DisplayNameTextConsumer(private val fragment: RecordProfileFragment): Consumer<CharSequence> {
    override fun accept(t: CharSequence) {
        if (t.isNotEmpty()) fragment.binding.closeImageView.visibility =
            View.VISIBLE
        else fragment.binding.closeImageView.visibility = View.GONE
    }
}
