/*
 * Binds the placeholder row shown while an ad is loading. Its only work is putting the configured
 * margin on the left and right of the row's root view.
 */
package com.miretra.diary.ui.main.profile.binder

import com.miretra.diary.R
import com.miretra.diary.uiModel.UiAdLoadingModel
import garbenex.lib.utils.extension.setMargins
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class AdLoadingViewBinder(val margin: Int = 0) :
    ItemViewBinder<UiAdLoadingModel>(R.layout.ad_loading_item) {

    override fun bind(viewHolder: ViewHolder, nativeAd: UiAdLoadingModel) {
        viewHolder.root.setMargins(margin, 0, margin, 0)
    }
}
