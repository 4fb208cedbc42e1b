/*
 * Turns one UI event into a diary action, with the action fixed by `kind` when the handler is
 * built. `invoke` casts its argument to the type that kind expects and then acts through the
 * owning fragment. The two record kinds take a View and open diary recording. The menu kind takes
 * a diary item and shows the item menu. The delete kind takes a diary item and asks for
 * confirmation. Any other kind takes an Int and switches tabs. Passing the wrong argument type for
 * a kind throws ClassCastException.
 */
package com.miretra.diary.ui.main

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.uiModel.UiDiaryItemModel

// 일기 아이템 메이뉴 클릭 이벤트 처리
class BottomNavActionHandler(private val fragment: BottomNavFragment, val kind: Int): (Any) -> Unit {

    /**
     * Only these four values have their own branch; every other `kind` falls through to tab
     * switching.
     */
    companion object {
        const val FLAG_OPEN_RECORD_DIARY_FROM_01 = 0
        const val FLAG_OPEN_RECORD_DIARY_FROM_02 = 1
        const val FLAG_BOTTOM_MENU_OPEN = 2
        const val FLAG_MENU_DEL_DIARY = 3
    }

    override fun invoke(any: Any) {

        when(kind) {
            // Both record kinds do the same thing. The cast only checks that the argument is a
            // View and throws if it is not.
            FLAG_OPEN_RECORD_DIARY_FROM_01 -> {
                // 일기 생성
                val view = any as View

                fragment.openRecordDiary()
            }
            FLAG_OPEN_RECORD_DIARY_FROM_02 -> {
                val view = any as View
                //일기 생성
                fragment.openRecordDiary()
            }
            FLAG_BOTTOM_MENU_OPEN -> {

                //메이뉴창 표시
                val data = any as UiDiaryItemModel
                // The menu always lists favorites, edit and delete in that order. The favorites
                // entry gets `data.isFavorite`, so it can reflect the item's current state.
                val diaryItemMenuDlgFragment = BottomMenuDialogFragment.newInstance(
                    null,
                    arrayListOf(
                        BottomMenuDialogFragment.UiMenuItemModel(fragment.getString(R.string.diary_menu_favorites), R.drawable.icon_bookmark_off, data.isFavorite, true)
                        , BottomMenuDialogFragment.UiMenuItemModel(fragment.getString(R.string.diary_menu_edit), R.drawable.ic_modi_on)
                        , BottomMenuDialogFragment.UiMenuItemModel(fragment.getString(R.string.diary_menu_delete), R.drawable.ic_del_on)))

                // The click handler is given the same item the menu was opened for.
                diaryItemMenuDlgFragment.onClick = DiaryItemMenuClickHandler(fragment, data, 0)
                // The dialog is shown through `childFragmentManager`, so it belongs to this
                // fragment rather than to its activity.
                diaryItemMenuDlgFragment.show(fragment.childFragmentManager, "dialog")

            }

            FLAG_MENU_DEL_DIARY -> {

                // 일기 삭제 확인 대화창
                val item = any as UiDiaryItemModel
                //삭제 확인 메시지창을 표시한다.
                val deleteDialog = CustomNormalDialogFragment.newInstance(
                    fragment.getString(R.string.diary_list_picture_upload_cancel)
                    , fragment.getString(R.string.diary_menu_delete)
                    , fragment.getString(R.string.common_no))

                deleteDialog.setCancelable(true)
                // The confirm handler receives the dialog itself along with the item.
                deleteDialog.onPositiveClick = DiaryDeleteConfirmHandler(fragment, item ,deleteDialog, 0)
                deleteDialog.show(fragment.childFragmentManager, "dialog")
            }

            else -> {
                //이동할 탭 위치
                val position = any as Int
                // The Int must be a valid page index of `viewPager`.
                fragment.binding.viewPager.currentItem = position

            }
        }
    }
}
