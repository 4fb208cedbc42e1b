/*
 * Renders one tag row, setting the tag's name and its count as text, and passes taps on the row to
 * the optional onClick callback.
 */
package com.miretra.diary.ui.tagList.binder

import android.widget.TextView

import com.miretra.diary.R
import com.miretra.diary.uiModel.UiTagItemModel

import garbenex.lib.utils.extension.click

import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class TagItemViewBinder : ItemViewBinder<UiTagItemModel>(R.layout.item_tag) {

    var onClick: ((item: UiTagItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiTagItemModel) {

        // This is set again on each bind, so a tap reports the item currently bound to this
        // holder; while onClick is null, taps do nothing.
        viewHolder.root.click { onClick?.invoke(data) }

        val titleView = viewHolder.get<TextView>(R.id.titleTextView)
        val subTitleView = viewHolder.get<TextView>(R.id.subtitleTextView)

        titleView.text = data.name
        subTitleView.text = "${data.count}"
    }
}
