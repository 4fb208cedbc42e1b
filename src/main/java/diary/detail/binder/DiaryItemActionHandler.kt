/*
 * Turns a click on a diary item detail view into a binder callback, chosen by which secondary
 * constructor built the handler. Both paths pass the same model to a nullable binder callback, so
 * nothing is called when that callback is unset.
 */
package diary.detail.binder

import android.view.View
import com.miretra.diary.ui.main.popup.binder.DiaryItemDetailViewBinder
import com.miretra.diary.uiModel.UiDiaryItemModel
import garbenex.lib.log.logger.L

class DiaryItemActionHandler private constructor(val kind: Int,
                                                 val model: UiDiaryItemModel,
                                                 val binder: DiaryItemDetailViewBinder) : (View) -> Unit {
    /**
     * Argument order picks the action: binder first gives kind 0, the option-button path.
     */
    constructor(binder: DiaryItemDetailViewBinder, model: UiDiaryItemModel) : this(0, model, binder)

    constructor(model: UiDiaryItemModel, binder: DiaryItemDetailViewBinder) : this(1, model, binder)

    override fun invoke(p1: View) {
        when (kind) {
            0 -> {
                L.d("onOptionButton")
                binder.onOptionClick?.invoke(model)
            }

            else -> {
                L.d("onClickFavorite")
                // The flag is flipped before the callback runs, so the listener already sees the
                // new value, and it flips even with no callback set.
                model.isFavorite = !model.isFavorite
                binder.onClickFavorite?.invoke(model)
            }
        }
    }
}
