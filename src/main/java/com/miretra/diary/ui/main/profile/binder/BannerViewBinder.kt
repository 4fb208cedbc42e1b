/*
 * Binds a banner row with a title, a subtitle and an image whose drawable resource id is the
 * model's id. Taps on the row are forwarded to the optional onClick callback.
 */
package com.miretra.diary.ui.main.profile.binder

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miretra.diary.R
import com.miretra.diary.ui.main.profile.uiModel.UiBannerModel
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.setMargins
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class BannerViewBinder(val margin: Int = 0) : ItemViewBinder<UiBannerModel>(R.layout.banner_item) {

    var onClick: ((UiBannerModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiBannerModel) {

        viewHolder.root.setMargins(margin, 0, margin, 0)

        // The listener reads onClick only when a tap happens, so a callback assigned after binding
        // still receives it. A null callback makes taps do nothing.
        viewHolder.root.click {
            onClick?.invoke(data)
        }

        val imageView = viewHolder.get<ImageView>(R.id.imageView)
        val titleTextView = viewHolder.get<TextView>(R.id.titleTextView)
        val subtitleTextView = viewHolder.get<TextView>(R.id.subtitleTextView)

        imageView.setImageDrawable(ContextCompat.getDrawable(viewHolder.context, data.id))
        titleTextView.text = data.title
        subtitleTextView.text = data.subtitle
    }
}
