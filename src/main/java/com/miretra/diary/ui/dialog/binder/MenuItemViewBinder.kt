/*
 * Binds one bottom-menu row from a UiMenuItemModel, setting its title and icon and deciding
 * between two modes: a row with a switch hands toggles to SwitchCheckedListener and ignores row
 * taps, and a row without one forwards taps to onClick.
 */
package com.miretra.diary.ui.dialog.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment.UiMenuItemModel
import garbenex.lib.utils.extension.click
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder
import menu.SwitchCheckedListener

class MenuItemViewBinder : ItemViewBinder<UiMenuItemModel>(R.layout.item_menu) {
    /**
     * Called with the row's model, but only for rows without a switch; while it is null, those
     * taps do nothing.
     */
    var onClick: ((item: UiMenuItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiMenuItemModel) {
        viewHolder.get<TextView>(R.id.titleTextView).text = data.title
        viewHolder.get<ImageView>(R.id.iconImageView).setImageResource(
            data.iconRes
        )

        val switchButton = viewHolder.get<SwitchCompat>(
            R.id.switchButton
        )
        if (data.isShowSwitch) {
            switchButton.visibility = View.VISIBLE
            // The old listener is removed before isChecked is set, so restoring the state of a
            // recycled row does not fire the listener of the item it showed before.
            switchButton.setOnCheckedChangeListener(null)
            switchButton.isChecked = data.isEnable
            switchButton.setOnCheckedChangeListener(
                SwitchCheckedListener(
                    data,
                    this
                )
            )

            // Row clicks do nothing while the switch is shown
            viewHolder.root.click {}
        } else {
            switchButton.visibility = View.GONE
            // Clicks go to onClick only in this mode.
            viewHolder.root.isClickable = true
            viewHolder.root.click {
                onClick?.invoke(data)
            }
        }
    }

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
