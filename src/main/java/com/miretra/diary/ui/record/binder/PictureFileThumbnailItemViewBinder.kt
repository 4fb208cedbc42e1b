/*
 * Shows a local picture's thumbnail by loading fileUri through ImageLoader. A tap anywhere on the
 * cell is passed to onClickDelete with that model.
 */
package com.miretra.diary.ui.record.binder

import android.widget.ImageView
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiIconItemModel
import com.miretra.diary.uiModel.UiPictureFileThumbnailModel
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.image.ImageLoader
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class PictureFileThumbnailItemViewBinder : ItemViewBinder<UiPictureFileThumbnailModel>(R.layout.item_picture_thumbnail) {
    val set = mutableSetOf<UiIconItemModel>()
    var onClickDelete: ((UiPictureFileThumbnailModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiPictureFileThumbnailModel) {
        (viewHolder.get(R.id.imageView) as ImageView).also { view ->
            ImageLoader.loadImageFromUrl(view, data.fileUri)
        }
        // The whole root takes the tap. The listener is replaced on each bind, so a recycled cell
        // passes the model it now shows.
        viewHolder.root.click { onClickDelete?.invoke(data) }
    }

    companion object {
        private const val defaultValue = 0
    }
}
