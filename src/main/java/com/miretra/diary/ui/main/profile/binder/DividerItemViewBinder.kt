/*
 * Binds a divider row by applying the model's four padding values to the divider view and painting
 * it with the model's color.
 */
package com.miretra.diary.ui.main.profile.binder

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiDividerItemModel
import garbenex.lib.utils.extension.setMargins
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class DividerItemViewBinder : ItemViewBinder<UiDividerItemModel>(R.layout.divider_item) {

    override fun bind(viewHolder: ViewHolder, data: UiDividerItemModel) {

        val divider = viewHolder.get<View>(R.id.divider)

        data.let {
            // The padding values are applied as margins, not as view padding.
            divider.setMargins(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom)
            divider.setBackgroundColor(it.color)
        }
    }
}
