/*
 * Shows a stored photo's thumbnail from storageUrl, using the same item_picture_thumbnail layout
 * as the local file binder. enableDelete controls both whether the delete icon is visible and
 * whether a root tap is wired to onClickDelete.
 */
package com.miretra.diary.ui.record.binder

import android.view.View
import android.widget.ImageView
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiIconItemModel
import com.miretra.diary.uiModel.UiPicturePhotoUrlThumbnailModel
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.image.ImageLoader
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class PicturePhotoUrlThumbnailItemViewBinder : ItemViewBinder<UiPicturePhotoUrlThumbnailModel>(R.layout.item_picture_thumbnail) {
    val set = mutableSetOf<UiIconItemModel>()
    var onClickDelete: ((UiPicturePhotoUrlThumbnailModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiPicturePhotoUrlThumbnailModel) {
        (viewHolder.get(R.id.imageView) as ImageView).also { view ->
            ImageLoader.loadImageFromUrl(view, data.storageUrl)
        }

        (viewHolder.get(R.id.deleteImageView) as View).also { view ->
            if (data.enableDelete) {
                view.visibility = View.VISIBLE
                // The listener sits on the root, so a tap anywhere on the cell, not just on the
                // icon, calls onClickDelete.
                viewHolder.root.click { onClickDelete?.invoke(data) }
            } else {
                // Only hides the icon and leaves the root's click listener as it was.
                view.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
