/*
 * Binds a checkable icon cell whose CheckBox shows the model's name with its drawable above the
 * text. Checked state comes from membership in set, and the number view is shown only when the
 * cell is checked. A click is only passed to onCheckedChange, so the owner must change set and
 * rebind for the state to update.
 */
package com.miretra.diary.ui.record.binder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiIconItemModel
import garbenex.lib.utils.extension.click
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class IconItemViewBinder : ItemViewBinder<UiIconItemModel>(R.layout.item_icon) {
    /**
     * Membership is tested with contains, so it depends on UiIconItemModel equality.
     */
    val set = mutableSetOf<UiIconItemModel>()
    var onCheckedChange: ((UiIconItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiIconItemModel) {
        (viewHolder.get(R.id.titleTextView) as CheckBox).also { view ->
            view.click { onCheckedChange?.invoke(data) }
            // Clears the standard check box graphic, leaving only the compound drawable.
            view.buttonDrawable = null
            view.text = data.name
            view.setCompoundDrawablesWithIntrinsicBounds(null, data.drawable, null, null)
            view.isChecked = set.contains(data)
            view.setOnCheckedChangeListener(null)
        }
        (viewHolder.get(R.id.numberTextView) as TextView).also { view ->
            view.visibility = if ((viewHolder.get(R.id.titleTextView) as CheckBox).isChecked) {
                view.text = data.number.toString()
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
