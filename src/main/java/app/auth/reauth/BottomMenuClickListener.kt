/*
 * Handles bottom-menu clicks. Kind 0 only dismisses the dialog and ignores the argument; any other
 * kind treats the argument as a menu item and reports it to onClick together with its data index.
 */
package app.auth.reauth

import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment.UiMenuItemModel
import garbenex.lib.log.logger.L

class BottomMenuClickListener(val fragment: BottomMenuDialogFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        if (kind == 0) {
            fragment.dismissAllowingStateLoss()
        } else {
            // Any argument that is not a UiMenuItemModel throws ClassCastException here.
            val menuItem = arg as UiMenuItemModel
            L.d("menuItem onClick")
            val position = fragment.viewAdapter.getDataIndex(menuItem)
            fragment.onClick?.invoke(menuItem, position)
            // Items that show a switch keep the menu open after the callback.
            if (!menuItem.isShowSwitch) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
