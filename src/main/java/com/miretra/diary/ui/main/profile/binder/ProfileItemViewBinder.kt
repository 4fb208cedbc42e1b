/*
 * Binds a flat tag row that shows its number, title and count as plain text. Unlike the tag branch
 * of ProfileExpandableItemViewBinder, it has no tap handling and no special display for a zero
 * count.
 */
package com.miretra.diary.ui.main.profile.binder

import android.widget.TextView
import com.miretra.diary.R
import com.miretra.diary.ui.main.profile.uiModel.UiProfileTagItemModel
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class ProfileItemViewBinder : ItemViewBinder<UiProfileTagItemModel>(R.layout.profile_tag_item) {

    override fun bind(viewHolder: ViewHolder, data: UiProfileTagItemModel) {

        val numberTextView = viewHolder.get<TextView>(R.id.numberTextView)
        numberTextView.text = data.number.toString()

        val titleTextView = viewHolder.get<TextView>(R.id.titleTextView)
        titleTextView.text = data.title


        val countTextView = viewHolder.get<TextView>(R.id.countTextView)
        countTextView.text = data.count.toString()
    }
}
