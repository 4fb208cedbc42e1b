/*
 * Binds a picture cell. It hands the item's file URI to ImageLoader for the image view and
 * forwards taps on the whole cell to onClick with the item.
 */
package com.miretra.diary.ui.main.diarylist.binder

import android.view.MotionEvent
import android.widget.ImageView
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiPictureItemModel
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.image.ImageLoader
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class PictureItemViewBinder : ItemViewBinder<UiPictureItemModel>(R.layout.item_picture) {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    var onClick: ((UiPictureItemModel) -> Unit)? = null
    var onTouchEvent: ((MotionEvent) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiPictureItemModel) {
        with(viewHolder) {
            get<ImageView>(R.id.imageView).apply {
                ImageLoader.loadImageFromUrl(this, data.fileUri)
            }

            // The listener reads onClick when tapped, so assigning it after binding still works
            // and a null value makes the tap do nothing.
            root.click {
                onClick?.invoke(data)
            }
        }
    }
}
