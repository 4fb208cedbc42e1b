/*
 * Carries out the actions of the filtered diary list screen through one function object, where
 * caseIndex fixes both the action and the type the argument is cast to. The actions are starting a
 * native ad load, scrolling to the top, and opening the record screen for a month's date. The
 * others show an item's option menu, persist a month group's expanded state, set a favorite
 * through the view model, or open a banner URL. Cases 0 and 6 read viewLifecycleOwner, which
 * requires the fragment's view to exist.
 */
package app.diary.list

import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.domain.LoadAdTask
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.main.BottomNavFragmentDirections
import com.miretra.diary.ui.main.DiaryItemMenuClickHandler
import com.miretra.diary.ui.main.ResourceLogObserver
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListFragment
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryMonthItemExpandableModel
import com.miretra.diary.ui.main.profile.uiModel.UiBannerModel
import com.miretra.diary.uiModel.UiAdLoadingModel
import com.miretra.diary.uiModel.UiDiaryMonthItemModel
import com.miretra.diary.uiModel.asUiModel
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.util.IntentUtil
import evvevex.lib.recyclerview.IExpandableItem

class FilteredDiaryListClickHandler(private val fragment: FilteredDiaryListFragment, private val caseIndex: Int): (Any?) -> Any? {

    /**
     * All branches end in Unit, so despite the Any? return type the result is always Unit.
     */
    override fun invoke(p1: Any?) = when(caseIndex){
        0->{ /** 배너광고 */
            @Suppress("UNCHECKED_CAST")
            val adsOrderResponse = p1 as AdsOrderResponse
            // An ad load starts only if the banner list exists, is non-empty and its first entry
            // names admob; that entry and its id must be non-null or the !! throws.
            adsOrderResponse.diaryListNativeBanner?.let { values ->
                if (values.isNotEmpty()) {
                    if (values[0]!!.ad == "admob") {
                        val adLoadTask =
                            LoadAdTask(
                                LoadAdTask.EventParams(
                                    values[0]!!.id!!,
                                    1
                                )
                            )
                        // Results are observed for the fragment's view lifetime and handed to a
                        // FilteredDiaryListObserver built with case 1.
                        adLoadTask.asLiveData().observe(
                            fragment.viewLifecycleOwner,
                            FilteredDiaryListObserver(fragment,1))
                        L.d("insertData UiAdLoadingModel")
                        // A loading placeholder goes in at adapter index 0.
                        fragment.viewAdapter.insertData(0,UiAdLoadingModel())
                    }
                }
            }
            Unit
        }
        1->{ /** 글목록 위로 가기 컨트롤 */
            @Suppress("UNCHECKED_CAST")
            fragment.scrollToPosition(0)
            Unit
        }
        2->{
            @Suppress("UNCHECKED_CAST")
            val model = p1 as UiDiaryMonthItemModel
            val navController = fragment.findNavController()
            navController.currentDestination?.run{
                // Navigation happens only while bottomNavFragment is the current destination;
                // otherwise the click does nothing. The date goes out as an epoch day, so the day
                // after the epoch is 1.
                if (this.id==R.id.bottomNavFragment) {
                    val navDirec = BottomNavFragmentDirections.actionBottomNavFragmentToRecordDiaryFragment(model.date.toEpochDay())
                    navController.navigate(navDirec)
                }
            }
            Unit
        }
        3->{
            @Suppress("UNCHECKED_CAST")
            val model = p1 as UiDiaryMonthItemExpandableModel
            val navController = fragment.findNavController()
            // Same as case 2, but for the expandable month model.
            navController.currentDestination?.run{
                if (this.id==R.id.bottomNavFragment) {
                    val navDirec = BottomNavFragmentDirections.actionBottomNavFragmentToRecordDiaryFragment(model.date.toEpochDay())
                    navController.navigate(navDirec)
                }
            }
            Unit
        }
        4->{ /** 옵션 클릭 */
            @Suppress("UNCHECKED_CAST")
            val item = p1 as UiDiaryItemExpandableModel
            L.d("onOptionClick")
            // The menu and its handler work on the converted plain model, whose favorite flag
            // fills the first menu entry.
            val model = item.asUiModel()
            val dialog = BottomMenuDialogFragment.newInstance(menus = arrayListOf(
                BottomMenuDialogFragment.UiMenuItemModel(fragment.getString(R.string.diary_menu_favorites), R.drawable.icon_bookmark_off,model.isFavorite,true),
                BottomMenuDialogFragment.UiMenuItemModel(fragment.getString(R.string.diary_menu_edit), R.drawable.ic_modi_on,),
                BottomMenuDialogFragment.UiMenuItemModel(fragment.getString(R.string.diary_menu_delete), R.drawable.ic_del_on),
            ))
            // Menu clicks go to DiaryItemMenuClickHandler case 1 with the converted model.
            dialog.onClick = DiaryItemMenuClickHandler(fragment,model,1)
            dialog.show(fragment.childFragmentManager, "dialog")
            Unit
        }
        5->{ /** 날짜별 */
            @Suppress("UNCHECKED_CAST")
            val monthGroupItem = p1 as IExpandableItem
            val index = fragment.viewAdapter.getDataIndex(monthGroupItem)
            // Item types other than the month model are ignored, though the index lookup above
            // still runs.
            when (monthGroupItem) {
                is UiDiaryMonthItemExpandableModel -> {
                    // The key is the date as four year digits then two month digits, so every day
                    // of one month shares one stored entry.
                    fragment.viewModel.updateExpandedItem(
                        ExpandableItem(monthGroupItem.date.formatString("yyyyMM")).apply {
                            // The stored flag is whatever the model holds now; nothing here
                            // toggles it.
                            this.isExpanded = monthGroupItem.isExpanded
                        }
                    )
                    fragment.viewAdapter.updateData(index, monthGroupItem)
                }
            }
            Unit
        }
        6->{ /** 즐겨찾기 */
            @Suppress("UNCHECKED_CAST")
            val item = p1 as UiDiaryItemExpandableModel
            // The item's current isFavorite is sent as the state to store, and the result goes to
            // ResourceLogObserver(7).
            fragment.viewModel.setFavoriteEnable(
                fragment.viewLifecycleOwner,
                item.asUiModel(),
                item.isFavorite,
                ResourceLogObserver(7)
            )
            Unit
        }
        else->{ /** 배너 클릭 */
            @Suppress("UNCHECKED_CAST")
            val model = p1 as UiBannerModel
            // Without an attached activity the banner click is ignored.
            fragment.activity?.run {
                IntentUtil.goToBrowser(this, model.url)
            }
            Unit
        }
    }
}
