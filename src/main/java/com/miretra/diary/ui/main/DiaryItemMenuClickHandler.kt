/*
 * Handles a tap in a diary item's bottom menu, receiving the chosen menu model and its index; type
 * selects the host fragment class. Type 0 casts to BottomNavFragment and any other value casts to
 * FilteredDiaryListFragment, so a mismatched host throws ClassCastException. Index 0 sets the
 * favourite state from menu.isEnable. Index 1 opens the record screen for the item. Index 2
 * deletes, through a confirm dialog on the bottom-nav screen but immediately on the filtered list.
 * Other indexes do nothing.
 */
package com.miretra.diary.ui.main

import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListFragment
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListFragmentDirections
import com.miretra.diary.uiModel.UiDiaryItemModel

class DiaryItemMenuClickHandler(
    private val fragment: BackPressHandleFragment,
    private val item: UiDiaryItemModel,
    private val type: Int
) : (BottomMenuDialogFragment.UiMenuItemModel, Int) -> Unit {

    override fun invoke(menu: BottomMenuDialogFragment.UiMenuItemModel, index: Int) {
        when (type) {
            0 -> {
                with(fragment as BottomNavFragment) {
                    when (index) {
                        0 -> {
                            viewModel.setFavoriteEnable(viewLifecycleOwner, item, menu.isEnable, {
                            })
                        }
                        1 -> {
                            val navController = findNavController()
                            navController.currentDestination
                                ?.id
                                ?.let {
                                    // The tap is ignored unless bottomNavFragment is the current
                                    // destination, which keeps navigate from running an action the
                                    // current destination does not define.
                                    if(it == R.id.bottomNavFragment) {
                                        // The item's date is passed as its epoch-day count
                                        // together with the item id.
                                        val action = BottomNavFragmentDirections.actionBottomNavFragmentToRecordDiaryFragment(item.date.toEpochDay(), item.id)
                                        navController.navigate(action)
                                    }
                                }
                        }
                        2 -> {
                            val dialog = CustomNormalDialogFragment.newInstance(getString(R.string.dialog_delete_diary_title), getString(R.string.diary_menu_delete), getString(R.string.common_no))
                            // This confirm dialog can be dismissed by back press or an outside
                            // touch, unlike the update dialogs.
                            dialog.isCancelable = true
                            // fragment is accepted here as a BottomNavFragment because the cast in
                            // the with call above smart-casts this private val.
                            dialog.onPositiveClick = DiaryDeleteConfirmHandler(fragment, item, dialog, 1)
                            dialog.show(childFragmentManager, "dialog")
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                with(fragment as FilteredDiaryListFragment) {
                    when (index) {
                        0 -> {
                            viewModel.setFavoriteEnable(viewLifecycleOwner, item, menu.isEnable, {
                            })
                        }
                        1 -> {
                            val navController = findNavController()
                            navController.currentDestination
                                ?.id
                                ?.let {
                                    if(it == R.id.filteredDiaryListFragment) {
                                        // This action mirrors index 1 on the bottom-nav branch,
                                        // guarded by filteredDiaryListFragment as the current
                                        // destination.
                                        val action = FilteredDiaryListFragmentDirections.actionFilteredDiaryListFragmentToRecordFragment(
                                            item.date.toEpochDay(),
                                            item.id
                                        )
                                        navController.navigate(action)
                                    }
                                }
                        }
                        2 -> {
                            // No confirmation is asked here, and this view model's delete call
                            // takes no Context, unlike the one used on the bottom-nav screen.
                            viewModel.updateDeleteDiaryItemAndDecreaseTagItems(viewLifecycleOwner, item, {
                            })
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
