/*
 * Routes popup events by kind: 0 and 1 cast the argument to a diary item model and hand it to the
 * popup's option or favorite callback, while any other kind treats it as a view and closes the
 * popup.
 */
package diary.popup

import android.view.View
import com.miretra.diary.ui.main.popup.PopupLayout
import com.miretra.diary.uiModel.UiDiaryItemModel

class PopupClickHandler(
        val popup: PopupLayout,
        val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val model = p1 as UiDiaryItemModel
                popup.onOptionClick?.invoke(model)
            }

            1 -> {
                val model = p1 as UiDiaryItemModel
                popup.onClickFavorite?.invoke(model)
            }

            else -> {
                p1 as View
                // A click while the popup animates, or while its pager is hidden, does nothing.
                if (!popup.isAnimating() && popup.popupViewPager.visibility == View.VISIBLE) {
                    popup.dismiss()
                }
            }
        }
    }
}
