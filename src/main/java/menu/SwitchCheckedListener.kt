package menu

import android.widget.CompoundButton
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment.UiMenuItemModel
import com.miretra.diary.ui.dialog.binder.MenuItemViewBinder

/** A menu row's switch: keeps the new state in the item and hands the item to the binder's onClick. */
class SwitchCheckedListener(
    private val data: UiMenuItemModel,
    private val binder: MenuItemViewBinder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        data.isEnable = isChecked
        binder.onClick?.invoke(data)
    }
}
