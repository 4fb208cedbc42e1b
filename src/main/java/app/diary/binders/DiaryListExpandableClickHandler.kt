/*
 * Routes a click on an expandable diary list entry to one of the binder's optional callbacks,
 * chosen by caseIndex: 0 item click, 1 option, 2 closing an upload, 3 favorite toggle, and any
 * other value the item click again.
 */
package app.diary.binders

import com.miretra.diary.ui.main.diarylist.binder.DiaryListExpandableItemViewBinder
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.uiModel.UiPictureItemModel
import evvevex.lib.recyclerview.IExpandableItem

class DiaryListExpandableClickHandler(
    private val binder: DiaryListExpandableItemViewBinder,
    private val item:IExpandableItem,
    private val caseIndex: Int): (Any?) -> Any? {

    /**
     * With item before binder, caseIndex is always 3, the favorite toggle.
     */
    constructor(item: IExpandableItem, binder: DiaryListExpandableItemViewBinder) : this(binder, item, 3)

    override fun invoke(p1: Any?) = run {
        when(caseIndex) {
            0 -> {
                binder.onClickDiaryItem?.invoke(item as UiDiaryItemExpandableModel)
                Unit
            }
            1 -> {
                binder.onClickOption?.invoke(item as UiDiaryItemExpandableModel)
                Unit
            }
            2 -> {
                binder.onClickCloseButtonOnUploading?.invoke(item as UiDiaryItemExpandableModel)
                Unit
            }
             3 -> {
                item as UiDiaryItemExpandableModel
                // The flag flips before the callback runs, and it flips even when onClickFavorite
                // is null.
                item.isFavorite=!item.isFavorite
                binder.onClickFavorite?.invoke(item)
                Unit
            }
            else ->{
                // The argument must be a UiPictureItemModel or this cast throws; the argument
                // itself is not forwarded.
                p1 as UiPictureItemModel
                binder.onClickDiaryItem?.invoke(item as UiDiaryItemExpandableModel)
                Unit
            }
        }
    }
}
