/*
 * Fills a native ad row. It picks one image from the ad, registers the row's views with the ad
 * view, and shows the headline and body. When the ad has no usable image, the whole row is hidden
 * instead.
 */
package com.miretra.diary.ui.main.profile.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miretra.diary.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import garbenex.lib.utils.extension.setMargins
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class AdNativeViewBinder(val margin: Int = 0) :
    ItemViewBinder<NativeAd>(R.layout.ad_native_item) {

    override fun bind(viewHolder: ViewHolder, nativeAd: NativeAd) {

        viewHolder.root.setMargins(margin, 0, margin, 0)

        val adView = viewHolder.get<NativeAdView>(R.id.nativeAdView)
        val iconView = viewHolder.get<ImageView>(R.id.imageView)
        val headlineView = viewHolder.get<TextView>(R.id.titleTextView)
        val bodyView = viewHolder.get<TextView>(R.id.subtitleTextView)

        // Hidden first so that a recycled row does not keep an old image when no drawable is found
        // below.
        iconView.visibility = View.GONE

        val images = nativeAd.images
        val icon = nativeAd.icon

        // The icon wins over the content images. For example, an ad with no icon and two images
        // uses images[0], registered as the ad's image view rather than its icon view.
        val drawable = if (icon != null) {
            adView.iconView = iconView
            icon.drawable
        } else if (images.isNotEmpty()) {
            adView.imageView = iconView
            images[0].drawable
        } else null

        if (drawable != null) {

            adView.headlineView = headlineView
            adView.bodyView = bodyView

            viewHolder.root.visibility = View.VISIBLE
            iconView.visibility = View.VISIBLE
            iconView.scaleType = ImageView.ScaleType.CENTER_CROP
            iconView.setImageDrawable(drawable)

            headlineView.text = nativeAd.headline
            bodyView.text = nativeAd.body

            // Called last, after the asset views are registered and filled, so the ad view already
            // holds them when it takes the ad.
            adView.setNativeAd(nativeAd)
        } else {
            viewHolder.root.visibility = View.GONE
        }
    }
}
