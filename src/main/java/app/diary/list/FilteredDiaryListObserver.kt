/*
 * Routes list and ad updates for a filtered diary list fragment into its RecyclerView adapter,
 * with the handling chosen by the integer kind given at construction. With kind 0 the value is
 * read as a Resource of diary items. Loading shows the progress bar, success maps the items to UI
 * models and replaces the adapter list while keeping one ad row at position 0, and a
 * NoDataException error switches to the empty layout. Any other kind reads the value as a Resource
 * of native ads and replaces the row at index 0 with the first ad, or with an in-house banner if
 * there is none. Both paths share the fragment's binding, viewAdapter and admobNativeAd.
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
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListFragment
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
import evvevex.lib.recyclerview.ViewAdapter
import org.threeten.bp.LocalDate

/**
 * Receives values of any type, so the cast in onChanged depends on kind. Each instance must
 * observe a source whose Resource payload matches its kind.
 */
class FilteredDiaryListObserver(
    private val fragment: FilteredDiaryListFragment,
    private val kind: Int
) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                // The generic element type is not checked at runtime. A mismatched payload would
                // fail only when the items are used.
                val res = value as Resource<List<Any>>
                with(fragment) {
                    when (res.status) {
                        Status.LOADING -> {
                            L.d("LOADING")
                            binding.progressBar.visibility = View.VISIBLE
                        }
                        Status.SUCCESS -> {
                            L.d("SUCCESS")
                            binding.progressBar.visibility = View.GONE
                            binding.recyclerView.visibility = View.VISIBLE
                            binding.noDataLayout.visibility = View.GONE

                            // Map each database item to its UI model; month items also get the month colours and icons
                            res.data!!.map { item ->
                                when (item) {
                                    is DiaryItem -> item.asUiModel()
                                    is DiaryMonthHeaderItem -> {
                                        // The colour and icon arrays are read from resources again
                                        // for every month header in the list.
                                        val backgroundIcons = resources.obtainTypedArray(R.array.month_background_icon_array)
                                        item.asUiModel(resources.getIntArray(R.array.month_color_array), backgroundIcons)
                                    }
                                    is DiaryYearHeaderItem -> item.asUiModel()
                                    is DiaryItemExpandable -> item.asExpandableUiModel()
                                    is DiaryMonthItemExpandable -> {
                                        val backgroundIcons = resources.obtainTypedArray(R.array.month_background_icon_array)
                                        item.asExpandableUiModel(resources.getIntArray(R.array.month_color_array), backgroundIcons)
                                    }
                                    is DiaryYearItemExpandable -> item.asExpandableUiModel()
                                    else -> item
                                }
                            }
                                .also {
                                    L.d("setDataList")
                                    // Both ad rows are captured before setDataList replaces the
                                    // whole list. Otherwise an ad that is already shown, or its
                                    // loading placeholder, would be lost on every refresh.
                                    val nativeAd = viewAdapter.getDataList<Any>().filterIsInstance<NativeAd>().firstOrNull()
                                    val uiAdLoadingModel = viewAdapter.getDataList<Any>().filterIsInstance<UiAdLoadingModel>().firstOrNull()

                                    viewAdapter.setDataList(it)

                                    // Position 0 is filled by the first of these that is present:
                                    // the existing native ad, then the loading placeholder, then a
                                    // preloaded ad from the application, then the remote-config
                                    // route.
                                    if (nativeAd != null) {
                                        viewAdapter.insertData(0, nativeAd)
                                    } else if (uiAdLoadingModel != null) {
                                        viewAdapter.insertData(0, uiAdLoadingModel)
                                    } else {
                                        L.d("uiAdLoadingModel == null")
                                        (application.value as? DiaryApplication)?.admobNativeList?.poll()?.let {
                                            L.d("Add diary_list_admob_native")

                                            // The ad held by the fragment is destroyed before its
                                            // reference is overwritten by the newly placed ad.
                                            admobNativeAd?.let { nativeAd ->
                                                nativeAd.destroy()
                                                admobNativeAd = null
                                            }

                                            admobNativeAd = it
                                            viewAdapter.insertData(0, it)
                                        } ?: run {
                                            L.d("uiAdLoadingModel == null")
                                            // With no preloaded ad, the ad order from remote
                                            // config is passed to the click handler's case 0.
                                            remoteConfig.value.getAdsOrderId().ifJson(AdsOrderResponse::class.java, FilteredDiaryListClickHandler(fragment, 0))
                                        }
                                    }
                                }
                        }
                        Status.ERROR -> {
                            L.e(res.exception)
                            binding.progressBar.visibility = View.GONE

                            // Only NoDataException changes the layout. Any other error only hides
                            // the progress bar and leaves the current list and visibility as they
                            // are.
                            when(res.exception) {
                                is NoDataException -> {
                                    binding.recyclerView.visibility = View.GONE
                                    binding.noDataLayout.visibility = View.VISIBLE

                                    // Favourites get their own empty-state text. A mood filter
                                    // keeps the layout's existing text. A tag filter whose list
                                    // came back empty has that tag deleted through the view model.
                                    if(args.isFavorite) {
                                        binding.titleTextView.text = getString(R.string.more_favorites_empty_title)
                                        binding.subtitleTextView.text = getString(R.string.more_favorites_empty_body)
                                    } else if(args.moodFilter.isNullOrEmpty().not()) {

                                    } else if(args.tagFilter.isNullOrEmpty().not()) {
                                        L.e("delete empty tag")
                                        viewModel.deleteTagByTagName(args.tagFilter!!)
                                    }

                                    binding.goToTopButton.visibility = View.GONE

                                    // With no items to scroll through, the listener is given
                                    // today's date.
                                    onScrolled?.invoke(LocalDate.now())
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val res = value as Resource<List<NativeAd>>
                with(fragment) {
                    // A Resource that is neither success nor error, such as loading, leaves row 0
                    // untouched.
                    if (res.isSuccess()) {
                        // admobNativeAd becomes the first ad, or null when the list is empty. The
                        // also block then swaps row 0 either for that ad or for the in-house
                        // banner.
                        admobNativeAd = res.data!!.firstOrNull().also {
                            if (it != null) {
                                // The row at index 0 is removed whatever it holds, so this path
                                // relies on the kind 0 path having placed an ad row there.
                                viewAdapter.removeData(0)
                                viewAdapter.insertData(0, it)
                            } else {
                                viewAdapter.removeData(0)
                                viewAdapter.insertData(
                                    0, UiBannerModel(
                                        title = getString(R.string.ads_banner_inhouse_headline),
                                        subtitle = getString(R.string.ads_banner_inhouse_body),
                                        url = getString(R.string.ads_banner_inhouse_url),
                                        id = R.drawable.image_area_143_x_80
                                    )
                                )
                            }
                        }
                    } else if (res.isError()) {
                        // A failed ad load shows the same in-house banner as a successful load
                        // that returned no ads.
                        viewAdapter.removeData(0)
                        viewAdapter.insertData(
                            0, UiBannerModel(
                                title = getString(R.string.ads_banner_inhouse_headline),
                                subtitle = getString(R.string.ads_banner_inhouse_body),
                                url = getString(R.string.ads_banner_inhouse_url),
                                id = R.drawable.image_area_143_x_80
                            )
                        )
                    }
                }
            }
        }
    }
}
