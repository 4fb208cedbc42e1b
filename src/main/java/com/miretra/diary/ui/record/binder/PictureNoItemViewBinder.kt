/*
 * Binds the placeholder shown when there is no picture. Any tap on its root view goes to onClick
 * with the bound model, and nothing from the model is drawn.
 */
package com.miretra.diary.ui.record.binder

import com.miretra.diary.R
import com.miretra.diary.uiModel.UiIconItemModel
import com.miretra.diary.uiModel.UiPictureNoItemModel
import garbenex.lib.utils.extension.click
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class PictureNoItemViewBinder : ItemViewBinder<UiPictureNoItemModel>(R.layout.item_picture_no) {
    val set = mutableSetOf<UiIconItemModel>()
    var onClick: ((UiPictureNoItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiPictureNoItemModel) {
        // Reassigned on each bind so a recycled view reports its current model.
        viewHolder.root.click { onClick?.invoke(data) }
    }

    companion object {
        private const val defaultValue = 0
    }
}
