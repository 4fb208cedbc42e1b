/*
 * Observes Resource emissions for a DiaryListFragment and updates its views and list adapter. The
 * kind passed in chooses the role: kind 0 treats each emission as the diary list's loading,
 * success or error state, while any other kind treats it as the result of a native ad load. Both
 * roles share the fragment's adapter and its admobNativeAd field. The ad role assumes position 0
 * of the adapter holds the ad slot, which the list role fills whenever it has an ad or a loading
 * placeholder.
 */
package app.diary.list

import android.view.View
import androidx.lifecycle.Observer
import com.miretra.diary.DiaryApplication
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryItemExpandable
import com.miretra.diary.data.db.entity.DiaryMonthHeaderItem
import com.miretra.diary.data.db.entity.DiaryMonthItemExpandable
import com.miretra.diary.data.db.entity.DiaryYearHeaderItem
import com.miretra.diary.data.db.entity.DiaryYearItemExpandable
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.ui.main.diarylist.DiaryListFragment
import com.miretra.diary.ui.main.profile.uiModel.UiBannerModel
import com.miretra.diary.uiModel.UiAdLoadingModel
import com.miretra.diary.uiModel.asExpandableUiModel
import com.miretra.diary.uiModel.asUiModel
import com.google.android.gms.ads.nativead.NativeAd
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.ifJson
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import org.threeten.bp.LocalDate

/**
 * DiaryListFragment의 LiveData Resource를 관찰하는 Observer.
 */
class DiaryResourceObserver(
    val fragment: DiaryListFragment,
    val kind: Int,
) : Observer<Resource<*>> {

    /**
     * Only kind 0 routes to list handling; every other value, not just one specific value, is
     * treated as an ad load result.
     */
    override fun onChanged(resource: Resource<*>) {
        when (kind) {
            KIND_DIARY_LIST_CHANGED -> handleDiaryListChanged(resource)
            else -> handleAdmobNativeAdLoaded(resource)
        }
    }

    private fun handleDiaryListChanged(resource: Resource<*>) {
        when (resource.status) {
            Status.LOADING -> handleLoading()
            Status.SUCCESS -> handleSuccess(resource)
            Status.ERROR -> handleError(resource)
        }
    }

    /**
     * Only shows the progress bar; the list and the empty layout keep whatever visibility they
     * already had.
     */
    private fun handleLoading() {
        L.d("LOADING")
        val binding = fragment.binding
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun handleSuccess(resource: Resource<*>) {
        L.d("SUCCESS")
        val binding = fragment.binding
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        binding.noDataLayout.visibility = View.GONE

        // Converts each entity to its UI model by runtime type, and month headers and expandable
        // months also receive the month colour and background icon arrays. Elements of any other
        // type pass through unchanged, and a null element throws on it!!. The data itself must be
        // non-null and Iterable, or this line throws.
        val dataList = (resource.data!! as Iterable<*>).map {
            when (it) {
                is DiaryItem -> it.asUiModel()
                is DiaryMonthHeaderItem -> it.asUiModel(
                    fragment.resources.getIntArray(R.array.month_color_array),
                    fragment.resources.obtainTypedArray(R.array.month_background_icon_array)
                )
                is DiaryYearHeaderItem -> it.asUiModel()
                is DiaryItemExpandable -> it.asExpandableUiModel()
                is DiaryMonthItemExpandable -> it.asExpandableUiModel(
                    fragment.resources.getIntArray(R.array.month_color_array),
                    fragment.resources.obtainTypedArray(R.array.month_background_icon_array)
                )
                is DiaryYearItemExpandable -> it.asExpandableUiModel()
                else -> it!!
            }
        }
        L.d("setDataList")
        // The ad or loading placeholder currently in the adapter is captured before setDataList
        // replaces the whole list, so it can be put back at the top afterwards; without this the
        // ad slot would vanish on every list refresh.
        val nativeAd = fragment.viewAdapter.getDataList<Any>().filterIsInstance<NativeAd>().firstOrNull()
        val uiAdLoadingModel =
            fragment.viewAdapter.getDataList<Any>().filterIsInstance<UiAdLoadingModel>().firstOrNull()
        fragment.viewAdapter.setDataList(dataList)

        // Order of preference: an ad already shown, then a loading placeholder, then a fresh ad
        // from the application's queue, and only when the queue yields nothing is the ad order
        // config read. For example, a list holding both a NativeAd and a UiAdLoadingModel keeps
        // only the NativeAd.
        when {
            nativeAd != null -> fragment.viewAdapter.insertData(0, nativeAd)
            uiAdLoadingModel != null -> fragment.viewAdapter.insertData(0, uiAdLoadingModel)
            else -> {
                L.d("uiAdLoadingModel == null")
                // The result is null when the queue is empty or when the application is not a
                // DiaryApplication, and both cases fall through to the config request below.
                val admobNativeAd = (fragment.application.value as? DiaryApplication)?.admobNativeList?.poll()
                if (admobNativeAd != null) {
                    L.d("Add diary_list_admob_native")
                    // The previously held ad is destroyed before the field is overwritten, so the
                    // old NativeAd is released rather than left behind.
                    fragment.admobNativeAd?.let { destroyAd ->
                        destroyAd.destroy()
                        fragment.admobNativeAd = null
                    }
                    fragment.admobNativeAd = admobNativeAd
                    fragment.viewAdapter.insertData(0, admobNativeAd)
                } else {
                    L.d("uiAdLoadingModel == null")
                    // The ad order id goes to ifJson together with a DiaryListCallback built with
                    // the value 2; nothing is inserted at position 0 on this path.
                    fragment.remoteConfig.value.getAdsOrderId().ifJson(AdsOrderResponse::class.java, DiaryListCallback(fragment, 2))
                }
            }
        }
    }

    private fun handleError(resource: Resource<*>) {
        L.e(resource.exception)
        val binding = fragment.binding
        binding.progressBar.visibility = View.GONE

        // Only NoDataException switches to the empty layout and reports today's date to
        // onScrolled; any other error just hides the progress bar and leaves the list as it was.
        if (resource.exception is NoDataException) {
            binding.recyclerView.visibility = View.GONE
            binding.noDataLayout.visibility = View.VISIBLE
            binding.goToTopButton.visibility = View.GONE
            fragment.onScrolled?.invoke(LocalDate.now())
        }
    }

    private fun handleAdmobNativeAdLoaded(resource: Resource<*>) {
        // A loading status matches neither branch and leaves position 0 untouched.
        if (resource.isSuccess()) {
            // The first element of the data list becomes the fragment's ad; an empty list gives
            // null and leads to the in-house banner below.
            fragment.admobNativeAd = (resource.data!! as List<*>).firstOrNull() as NativeAd?
            if (fragment.admobNativeAd != null) {
                // Position 0 is removed and then refilled on the assumption that it holds the ad
                // slot; if the first item is a diary entry instead, that entry is replaced.
                fragment.viewAdapter.removeData(0)
                fragment.viewAdapter.insertData(0, fragment.admobNativeAd!!)
            } else {
                fragment.viewAdapter.removeData(0)
                fragment.viewAdapter.insertData(
                    0, UiBannerModel(
                        fragment.getString(R.string.ads_banner_inhouse_headline),
                        fragment.getString(R.string.ads_banner_inhouse_body),
                        fragment.getString(R.string.ads_banner_inhouse_url),
                        R.drawable.image_area_143_x_80
                    )
                )
            }
        } else if (resource.isError()) {
            // An error result falls back to the same in-house banner, built from string resources
            // and a fixed drawable.
            fragment.viewAdapter.removeData(0)
            fragment.viewAdapter.insertData(
                0, UiBannerModel(
                    fragment.getString(R.string.ads_banner_inhouse_headline),
                    fragment.getString(R.string.ads_banner_inhouse_body),
                    fragment.getString(R.string.ads_banner_inhouse_url),
                    R.drawable.image_area_143_x_80
                )
            )
        }
    }

    companion object {
        private const val KIND_DIARY_LIST_CHANGED = 0
    }
}
