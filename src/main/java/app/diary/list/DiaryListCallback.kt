/*
 * Routes diary list screen events to one handler, chosen by the index fixed at construction. Each
 * case casts its argument to the type it expects, so the wrong type throws ClassCastException.
 * Each case then acts on the fragment: its view model, its adapter, its navigation controller or
 * its nullable click callbacks. Case 2 starts an ad load, and the result is handed to
 * DiaryResourceObserver(fragment, 1). Any index outside 0 to 11 reaches the fallback branch, which
 * accepts only a NativeAd.
 */
package app.diary.list

import android.view.View
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.domain.LoadAdTask
import com.miretra.diary.ui.main.BottomNavFragmentDirections
import com.miretra.diary.ui.main.ResourceLogObserver
import com.miretra.diary.ui.main.diarylist.DiaryListFragment
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryMonthItemExpandableModel
import com.miretra.diary.ui.main.profile.uiModel.UiBannerModel
import com.miretra.diary.uiModel.UiAdLoadingModel
import com.miretra.diary.uiModel.UiDiaryItemModel
import com.miretra.diary.uiModel.UiDiaryMonthItemModel
import com.miretra.diary.uiModel.asUiModel
import com.google.android.gms.ads.nativead.NativeAd
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.util.IntentUtil
import evvevex.lib.recyclerview.IExpandableItem

/**
 * Shared callback for the diary list screen; [caseIndex] selects which handler runs.
 */
class DiaryListCallback(
    private val fragment: DiaryListFragment,
    private val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when(caseIndex) {
            0 -> {
                val item = it as IExpandableItem
                // The index is looked up before the type check, but only month rows use it, to
                // refresh that row after the state is saved.
                val itemIndex = fragment.viewAdapter.getDataIndex(item)
                if(item is UiDiaryMonthItemExpandableModel) {
                    // The key is the month date formatted as yyyyMM, so every entry in one month
                    // shares one stored expanded flag.
                    fragment.viewModel.updateExpandedItem(ExpandableItem(item.date.formatString("yyyyMM")).apply {
                        this.isExpanded = item.isExpanded
                    })
                    fragment.viewAdapter.updateData(itemIndex, item)
                }
            }
            1 -> {
                val item = it as UiDiaryItemExpandableModel
                fragment.viewModel.setFavoriteEnable(
                    fragment.viewLifecycleOwner,
                    item.asUiModel(),
                    item.isFavorite,
                    ResourceLogObserver(5)
                )
            }
            2 -> {
                val adsOrderResponse = it as AdsOrderResponse
                // The null-or-empty check covers only the list; the first element and its id are
                // forced with !!, so a null there throws.
                if(!adsOrderResponse.diaryListNativeBanner.isNullOrEmpty() &&
                    adsOrderResponse.diaryListNativeBanner!![0]!!.ad == "admob") {
                    val adId = adsOrderResponse.diaryListNativeBanner!![0]!!.id!!
                    val eventParams = LoadAdTask.EventParams(adId, 1)
                    // Observing against viewLifecycleOwner ties the load result to the fragment's
                    // view, so it stops arriving once the view is destroyed.
                    LoadAdTask(eventParams).asLiveData()
                        .observe(fragment.viewLifecycleOwner, DiaryResourceObserver(fragment, 1))

                    L.d("insertData UiAdLoadingModel")
                    // The loading placeholder goes in at position 0 right away, before the ad
                    // result arrives.
                    fragment.viewAdapter.insertData(0, UiAdLoadingModel())
                }
            }
            3 -> {
                // The cast only checks the argument's type; the view itself is not used.
                it as View
                fragment.scrollToPosition(0)
            }
            4 -> {
                val banner = it as UiBannerModel
                // activity is null while the fragment is detached, and then no browser is opened.
                fragment.activity?.let {
                    IntentUtil.goToBrowser(it, banner.url)
                }
            }
            5 -> {
                val item = it as UiDiaryItemModel
                // These callbacks are nullable, so the click is ignored if the fragment has none
                // set.
                fragment.onClickDiaryItem?.invoke(item)
            }
            6 -> {
                val item = it as UiDiaryItemModel
                L.d("onOptionClick")
                fragment.onClickOption?.invoke(item)
            }
            7 -> {
                val model = it as UiDiaryMonthItemModel
                val navController = fragment.findNavController()
                navController.currentDestination?.let { destination ->
                    if(destination.id == R.id.bottomNavFragment) {
                        navController.navigate(
                            BottomNavFragmentDirections.actionBottomNavFragmentToRecordDiaryFragment(model.date.toEpochDay()))
                    }
                }
            }
            8 -> {
                val model = it as UiDiaryMonthItemExpandableModel
                val navController = fragment.findNavController()
                navController.currentDestination?.let { destination ->
                    if(destination.id == R.id.bottomNavFragment) {
                        navController.navigate(
                            BottomNavFragmentDirections.actionBottomNavFragmentToRecordDiaryFragment(model.date.toEpochDay()))
                    }
                }
            }
            9 -> {
                val item = it as UiDiaryItemExpandableModel
                // Expandable rows are converted with asUiModel, so they reach the same callbacks
                // as cases 5 and 6.
                fragment.onClickDiaryItem?.invoke(item.asUiModel())
            }
            10 -> {
                val item = it as UiDiaryItemExpandableModel
                L.d("onOptionClick")
                fragment.onClickOption?.invoke(item.asUiModel())
            }
            11 -> {
                val item = it as UiDiaryItemExpandableModel
                L.d("onUploadingOpcionClick")
                fragment.onClickCloseButtonOnUploading?.invoke(item.asUiModel())
            }
            else -> {
                // Arguments that are not a NativeAd are silently dropped here.
                if(it is NativeAd) {
                    L.d("admobNativeAd = it")
                    fragment.admobNativeAd = it
                    fragment.viewAdapter.insertData(0, it)
                }
            }
        }
    }
}
