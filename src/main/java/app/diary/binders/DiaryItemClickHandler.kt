/*
 * Turns a click on a diary item into a call on one of the binder's optional callbacks with the
 * held model; caseIndex picks the option callback or a favorite toggle.
 */
package app.diary.binders

import android.view.View
import com.miretra.diary.ui.main.diarylist.binder.DiaryItemViewBinder
import com.miretra.diary.uiModel.UiDiaryItemModel

/**
 * caseIndex
 * 0: onClickOption invoke
 * 1: onClickFavorite invoke
 */
class DiaryItemClickHandler private constructor(
    private val caseIndex: Int,
    private val binder: DiaryItemViewBinder,
    private val data: UiDiaryItemModel): (Any?) -> Any? {

    /**
     * Binder-first argument order selects case 0, the option click; data-first order selects case
     * 1.
     */
    constructor(binder: DiaryItemViewBinder,data: UiDiaryItemModel) : this(0, binder, data)
    constructor(data: UiDiaryItemModel,binder: DiaryItemViewBinder) : this(1, binder, data)

    override fun invoke(p1: Any?) = run {
        // The argument must be a View or this cast throws, even though it is never used.
        val v = p1 as View
        when(caseIndex) {
            0 -> {
                binder.onClickOption?.invoke(data)
                Unit
            }
            else -> {
                data.isFavorite = !data.isFavorite
                binder.onClickFavorite?.invoke(data)
                Unit
            }
        }
    }
}
