/*
 * Shows the diary timeline in a RecyclerView built from view binders for ad, banner, diary, month,
 * year and expandable rows, and passes taps to the host through nullable callback properties or
 * DiaryListCallback objects. Data comes from DiaryListViewModel through a DiaryResourceObserver
 * registered in onCreateView. That same method first assigns binding, viewAdapter and
 * recyclerViewBuilder, so each public method here must run after the view is created. A scroll
 * listener reports the date of the first visible dated row through onScrolled and toggles the
 * go-to-top button, while the moveTo overloads turn an item or an epoch day into an adapter index
 * for scrollToPosition. A native ad received from an event bus is held until onDestroyView
 * disposes the subscription and destroys the ad.
 */
package com.miretra.diary.ui.main.diarylist

import android.app.Application
import app.diary.list.DiaryListCallback
import app.diary.list.DiaryResourceObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretra.diary.R
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.databinding.DiaryListFragmentBinding
import com.miretra.diary.ui.main.diarylist.binder.DiaryItemViewBinder
import com.miretra.diary.ui.main.diarylist.binder.DiaryListExpandableItemViewBinder
import com.miretra.diary.ui.main.diarylist.binder.DiaryMonthItemViewBinder
import com.miretra.diary.ui.main.diarylist.binder.DiaryYearItemViewBinder
import com.miretra.diary.ui.main.diarylist.itemDecoration.DiaryItemVerticalPaddingItemDecoration
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryMonthItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryYearItemExpandableModel
import com.miretra.diary.ui.main.profile.binder.AdLoadingViewBinder
import com.miretra.diary.ui.main.profile.binder.AdNativeViewBinder
import com.miretra.diary.ui.main.profile.binder.BannerViewBinder
import com.miretra.diary.uiModel.UiDiaryItemModel
import com.miretra.diary.uiModel.UiDiaryMonthItemModel
import com.miretra.diary.uiModel.UiDiaryYearItemModel
import com.miretra.diary.uiModel.asExpandableUiModel
import com.google.android.gms.ads.nativead.NativeAd
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxBehaviorEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.getMinDayOfMonthLocalDate
import garbenex.lib.utils.extension.plusAssign
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewAdapter
import evvevex.lib.recyclerview.layoutManager.SmoothVerticalLinearLayoutManager
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate

class DiaryListFragment: Fragment() {
    /**
     * These are Lazy objects rather than delegated properties, so callers read them through
     * .value, and the Koin lookup runs once on first access.
     */
    internal val remoteConfig = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<RemoteConfig>() }
    internal val viewModel: DiaryListViewModel by viewModel()
    internal val application = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<Application>() }
    private val disposable = AndroidDisposable()
    /**
     * This holds the dispose action for the ad subscription separately from the disposable
     * container, so onDestroyView can end just that subscription before the ad is destroyed.
     */
    private var disposeAdmobSubscription: (() -> Unit)? = null
    var admobNativeAd: NativeAd? = null

    /**
     * All three lateinit fields are set only in onCreateView, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DiaryListFragmentBinding
    lateinit var viewAdapter: ViewAdapter
    lateinit var recyclerViewBuilder: RecyclerViewBuilder

    /**
     * The host assigns these hooks; while they are null, the matching taps and scroll dates are
     * dropped.
     */
    var onClickDiaryItem: ((item: UiDiaryItemModel) -> Unit)? = null
    var onClickOption: ((item: UiDiaryItemModel) -> Unit)? = null
    var onClickCloseButtonOnUploading: ((item: UiDiaryItemModel) -> Unit)? = null
    var onScrolled: ((LocalDate) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        L.d()
        binding = DiaryListFragmentBinding.inflate(inflater)
        binding.also { binding ->
            recyclerViewBuilder = RecyclerViewBuilder(binding.recyclerView)

            binding.goToTopButton.click {
                // The literal 0 resolves to the moveTo(epochDay: Long) overload, so this looks for
                // a dated row on or before epoch day 0. Usually none matches, and the null result
                // falls through to scrollToPosition(0).
                moveTo(0)
                binding.goToTopButton.visibility = View.GONE
            }

            // getDimension returns pixels as a float, and toInt truncates it, so 12.75 becomes 12.
            val diaryItemTopBottomMargin = requireContext().resources.getDimension(R.dimen.diary_item_top_bottom_margin).toInt()
            val diaryItemVerticalPaddingItemDecoration = DiaryItemVerticalPaddingItemDecoration(0, diaryItemTopBottomMargin)

            val diaryItemViewBinder = DiaryItemViewBinder().apply {
                // These lambdas read the fragment's callback properties when a tap happens, not
                // when they are created, so a host can set the hooks after the view exists.
                onClickDiaryItem = { this@DiaryListFragment.onClickDiaryItem?.invoke(it) }
                onClickOption = { this@DiaryListFragment.onClickOption?.invoke(it) }
            }
            val diaryMonthItemViewBinder = DiaryMonthItemViewBinder().apply {
                // Each DiaryListCallback pairs this fragment with an integer selector, and the
                // numbers are passed through exactly as written.
                onClickRecord = DiaryListCallback(this@DiaryListFragment, 7)
            }
            val diaryListExpandableItemViewBinder = DiaryListExpandableItemViewBinder().apply {
                onClickRecord = DiaryListCallback(this@DiaryListFragment, 8)
                onClickDiaryItem = DiaryListCallback(this@DiaryListFragment, 9)
                onClickOption = DiaryListCallback(this@DiaryListFragment, 10)
                onClickCloseButtonOnUploading = DiaryListCallback(this@DiaryListFragment, 11)
                onClickTrigger = DiaryListCallback(this@DiaryListFragment, 0)
                onClickFavorite = DiaryListCallback(this@DiaryListFragment, 1)
            }
            val defaultMargin = requireContext().resources.getDimension(R.dimen.default_margin).toInt()
            val adLoadingViewBinder = AdLoadingViewBinder(defaultMargin)
            val adNativeViewBinder = AdNativeViewBinder(defaultMargin)
            val bannerViewBinder = BannerViewBinder(defaultMargin).apply {
                onClick = DiaryListCallback(this@DiaryListFragment, 4)
            }

            // Every row model type shown in the list needs a binder registered here before build
            // creates the adapter.
            viewAdapter = recyclerViewBuilder
                    .addViewBinder(adLoadingViewBinder)
                    .addViewBinder(adNativeViewBinder)
                    .addViewBinder(bannerViewBinder)
                    .addViewBinder(diaryItemViewBinder)
                    .addViewBinder(diaryMonthItemViewBinder)
                    .addViewBinder(DiaryYearItemViewBinder())
                    .addViewBinder(diaryListExpandableItemViewBinder)
                    .addItemDecoration(diaryItemVerticalPaddingItemDecoration)
                    .setLayoutManager(SmoothVerticalLinearLayoutManager(requireContext()))
                    .setOverScrollMode(View.OVER_SCROLL_NEVER)
                    .build()


            // This cast depends on SmoothVerticalLinearLayoutManager being a LinearLayoutManager.
            // The as cast would throw if the layout manager set above were changed to anything
            // else.
            val linearLayoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // findFirstVisibleItemPosition returns -1 when no row is laid out, for example
                    // while the list is empty.
                    val index = linearLayoutManager.findFirstVisibleItemPosition()
                    if(index == -1) {
                        return
                    }
                    // The button shows as soon as the first visible row is past index 0 and hides
                    // again once the top row returns.
                    if(index > 0) {
                        binding.goToTopButton.visibility = View.VISIBLE
                    } else {
                        binding.goToTopButton.visibility = View.GONE
                    }

                    // getData is typed as Any, so the when below decides by runtime type which
                    // models carry a date.
                    val uiModel = viewAdapter.getData<Any>(index)

                    when (uiModel) {
                        is UiDiaryItemModel -> onScrolled?.invoke(uiModel.date)
                        is UiDiaryMonthItemModel -> onScrolled?.invoke(uiModel.date)
                        is UiDiaryYearItemModel -> onScrolled?.invoke(uiModel.date)
                        is UiDiaryItemExpandableModel -> onScrolled?.invoke(uiModel.date)
                        is UiDiaryMonthItemExpandableModel -> onScrolled?.invoke(uiModel.date)
                        is UiDiaryYearItemExpandableModel -> onScrolled?.invoke(uiModel.date)
                        else -> {
                            // This fallback applies only when a dateless row sits at index 0 and a
                            // second row exists. A dateless row at any other index reports
                            // nothing.
                            if(viewAdapter.getDataCount() > 1 && index == 0) {
                                // The top item carries no date, so report the date of the item below it
                                when(val secondItem = viewAdapter.getData<Any>(index + 1)) {
                                    is UiDiaryItemModel -> onScrolled?.invoke(secondItem.date)
                                    is UiDiaryMonthItemModel -> onScrolled?.invoke(secondItem.date)
                                    is UiDiaryYearItemModel -> onScrolled?.invoke(secondItem.date)
                                    is UiDiaryItemExpandableModel -> onScrolled?.invoke(secondItem.date)
                                    is UiDiaryMonthItemExpandableModel -> onScrolled?.invoke(secondItem.date)
                                    is UiDiaryYearItemExpandableModel -> onScrolled?.invoke(secondItem.date)
                                }
                            }
                        }
                    }
                }
            })


            // Only NativeAd events are kept. Each new one replaces the field without destroying
            // the previous ad.
            disposable += RxBehaviorEventBus.forEventKey("diary_list_admob_native")
                    .subscribe { event ->
                        if (event is NativeAd) {
                            admobNativeAd = event
                        }
                    }.also { subscription -> disposeAdmobSubscription = { subscription.dispose() } }

            // The fragment itself, not viewLifecycleOwner, is passed to the observation.
            viewModel.observeDiaryItemList(this, DiaryResourceObserver(this@DiaryListFragment, 0))
        }

        return binding.root
    }

    override fun onPause() {
        L.d()
        super.onPause()
    }

    override fun onResume() {
        L.d()
        super.onResume()
    }

    override fun onDestroyView() {
        L.d()
        // The subscription is disposed first so no later event can store a new ad after the
        // current one is destroyed and cleared.
        disposeAdmobSubscription?.invoke()
        disposeAdmobSubscription = null
        admobNativeAd?.destroy()
        admobNativeAd = null
        super.onDestroyView()
    }

    fun stopScroll() {
        binding.recyclerView.stopScroll()
    }

    /**
     * Stopping first cancels any fling in progress, so it cannot carry on once the smooth scroll
     * to the target starts.
     */
    fun scrollToPosition(pos: Int) {
        stopScroll()
        binding.recyclerView.smoothScrollToPosition(pos)
    }

    fun moveTo(uiDiaryItemModel: UiDiaryItemModel) {
        // The list holds expandable wrappers, so the plain item is converted before the index
        // lookup. A result of -1 means the item is not a visible row.
        val index = viewAdapter.getDataIndex(uiDiaryItemModel.asExpandableUiModel())
        if(index == -1) {
            val monthItemList = mutableListOf<UiDiaryMonthItemExpandableModel>()
            for(uiModel in viewAdapter.getDataList<Any>()) {
                if(uiModel is UiDiaryMonthItemExpandableModel) {
                    monthItemList.add(uiModel)
                }
            }
            // The fallback scrolls to the month header whose date has the same epoch day as
            // getMinDayOfMonthLocalDate of the item. If no header matches, nothing scrolls.
            val monthDay = uiDiaryItemModel.date.getMinDayOfMonthLocalDate()

            // Comparing toEpochDay values compares calendar days only. For example, a header at
            // epoch day 19782 matches a monthDay of 19782.
            monthItemList.firstOrNull { it.date.toEpochDay() == monthDay.toEpochDay() }?.let{
                scrollToPosition(viewAdapter.getDataIndex(it))
            }
        } else {
            scrollToPosition(index)
        }
    }

    fun moveTo(epochDay: Long) {
        // This picks the first model in list order whose date is on or before epochDay, so the
        // result depends on the adapter's ordering. In the expandable list, that is a month header.
        val uiModel = viewAdapter.getDataList<Any>().firstOrNull {
            // Expandable diary items and expandable year rows are not in this match list, so only
            // the listed types can be chosen.
            when(it) {
                is UiDiaryItemModel -> it.date.toEpochDay() <= epochDay
                is UiDiaryMonthItemModel -> it.date.toEpochDay() <= epochDay
                is UiDiaryMonthItemExpandableModel -> it.date.toEpochDay() <= epochDay
                is UiDiaryYearItemModel -> it.date.toEpochDay() <= epochDay
                else -> false
            }
        }
        // When a model is found, let returns Unit even if the index is -1, so the elvis branch
        // runs only when no model matched.
        uiModel?.let {
            val index = viewAdapter.getDataIndex(uiModel)
            L.d("index : $index")
            if(index != -1) {
                scrollToPosition(index)
            }
        }
        ?: scrollToPosition(0)
    }

    /**
     * Unlike the scroll listener, this reports a date only when the first visible row is a plain
     * diary or month model. Any other type at that position calls nothing.
     */
    fun setLocalDate() {
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager

        val index = layoutManager.findFirstVisibleItemPosition()
        if(index == -1) {
            return
        }

        val uiModel = viewAdapter.getData<Any>(index)

        when (uiModel) {
            is UiDiaryItemModel -> onScrolled?.invoke(uiModel.date)
            is UiDiaryMonthItemModel -> onScrolled?.invoke(uiModel.date)
        }
    }
}
