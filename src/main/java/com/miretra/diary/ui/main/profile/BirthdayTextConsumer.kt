package com.miretra.diary.ui.main.profile

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/**
 * closeImageView2 (it clears the gender) shows only while the watched text is not empty;
 * RecordProfileFragment feeds it the gender field, filled by the choice dialog.
 */
internal class BirthdayTextConsumer(private val fragment: RecordProfileFragment): Consumer<CharSequence> {
    override fun accept(t: CharSequence) {
        if (t.isNotEmpty())fragment.binding.closeImageView2.visibility = View.VISIBLE else fragment.binding.closeImageView2.visibility =
            View.GONE
    }
}
