/*
 * Runs a dialog's positive-button action: it asks the fragment's view model to delete the diary
 * item and decrease its tag items, then dismisses the dialog. Every type value takes the same
 * path.
 */
package com.miretra.diary.ui.main

import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.uiModel.UiDiaryItemModel

class DiaryDeleteConfirmHandler(private val fragment: BottomNavFragment, private val item: UiDiaryItemModel, private val dialog: CustomNormalDialogFragment, private val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                fragment.viewModel.updateDeleteDiaryItemAndDecreaseTagItems(fragment.requireContext(), fragment.viewLifecycleOwner, item, {
                })
                // The dismiss does not wait for the deletion, because the completion lambda is
                // empty.
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                fragment.viewModel.updateDeleteDiaryItemAndDecreaseTagItems(fragment.requireContext(), fragment.viewLifecycleOwner, item, {
                })
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
