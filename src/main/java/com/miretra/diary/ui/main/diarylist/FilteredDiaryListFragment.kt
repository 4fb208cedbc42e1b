/*
 * Shows a diary list narrowed by the navigation arguments (a tag, a mood, favorites, or no filter)
 * in a RecyclerView of month and year headers, expandable diary rows, banners and native ad rows.
 * onCreateView sets up the toolbar and back handling, builds the adapter through
 * RecyclerViewBuilder, adds the scroll tracking, and starts the view model's observation with
 * those same filters. The observer and every click handler get this fragment plus an integer code.
 * The scroll listener and setLocalDate report the first visible row's date through onScrolled,
 * while moveTo and scrollToPosition let callers jump to a date or an entry.
 */
package com.miretra.diary.ui.main.diarylist

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diary.list.FilteredDiaryListClickHandler
import app.diary.list.FilteredDiaryListObserver
import com.miretra.diary.R
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.FilteredDiaryListFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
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
import garbenex.lib.utils.extension.animateStatusBarColor
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.getMinDayOfMonthLocalDate
import garbenex.lib.utils.extension.getStringByResourceName
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewAdapter
import evvevex.lib.recyclerview.layoutManager.SmoothVerticalLinearLayoutManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate

class FilteredDiaryListFragment : BackPressHandleFragment() {
    /**
     * Holds Koin's Lazy wrapper rather than the Application, because inject is assigned here
     * instead of delegated with by; the same applies to remoteConfig.
     */
    val application = inject<Application>()
    val viewModel: FilteredDiaryListViewModel by viewModel()
    val remoteConfig = inject<RemoteConfig>()

    /**
     * tagFilter, moodFilter and isFavorite from these arguments choose both the toolbar title and
     * the query passed to the view model.
     */
    val args by navArgs<FilteredDiaryListFragmentArgs>()

    /**
     * Assigned in onCreateView, so stopScroll, scrollToPosition and setLocalDate throw if they are
     * called before the view exists.
     */
    lateinit var binding: FilteredDiaryListFragmentBinding
    lateinit var bindingAppBar: AppbarLayoutBinding

    lateinit var viewAdapter: ViewAdapter
    private lateinit var recyclerViewBuilder: RecyclerViewBuilder
    /**
     * Stays null until onViewCreated stores the value animateStatusBarColor returns, and stays
     * null if there was no activity then, in which case goBack skips the restore.
     */
    private var statusBarColor: Int? = null
    /**
     * Set by outside code and called with the date of the first visible row while scrolling or
     * from setLocalDate; nothing is reported while it is null.
     */
    var onScrolled: ((date: LocalDate) -> Unit)? = null

    var admobNativeAd: NativeAd? = null

    /**
     * Passes the stored color back to animateStatusBarColor before popping, so the screen
     * underneath does not keep the white bar set in onViewCreated.
     */
    private fun goBack() {
        L.dd("goBack")
        statusBarColor?.let { colorInt ->
            activity?.animateStatusBarColor(colorInt)
        }
        findNavController().popBackStack()
    }

    // 스크롤 중 뷰를 변경시 모두 fling 을 멈춰줌
    fun stopScroll() = run {
        binding.recyclerView.stopScroll()
    }

    // 입력받은 날짜와 가장 근접한 위치로 스크롤 이동
    fun moveTo(epochDay: Long) = run {
        // Takes the first row in adapter order whose date is on or before the target, e.g. rows at
        // epoch days 100, 95, 90 with a target of 97 give the row at 95; expandable models, ads
        // and banners fall into the else branch and never match.
        val item = viewAdapter.getDataList<Any>().firstOrNull {
            when (it) {
                is UiDiaryItemModel -> it.date.toEpochDay() <= epochDay
                is UiDiaryMonthItemModel -> it.date.toEpochDay() <= epochDay
                is UiDiaryYearItemModel -> it.date.toEpochDay() <= epochDay
                else -> false
            }
        }
        if (item != null) {
            val itemIndex = viewAdapter.getDataIndex(item)
            L.d("index : $itemIndex")
            // getDataIndex can return -1, and scrolling is skipped in that case rather than
            // passing a bad position.
            if (itemIndex != -1) {
                scrollToPosition(itemIndex)
            }
        } else {
            // When no row matches, the list goes back to the top.
            scrollToPosition(0)
        }
    }

    fun scrollToPosition(index: Int) {
        // Stops any fling in progress so it does not carry on while the smooth scroll runs.
        stopScroll()
        binding.recyclerView.smoothScrollToPosition(index)
    }

    fun moveTo(uiDiaryItemModel: UiDiaryItemModel) {
        // Looks the entry up in its expandable form, since the plain model is converted before the
        // search.
        val index = viewAdapter.getDataIndex(uiDiaryItemModel.asExpandableUiModel())

        // If the entry is not in the list, this falls back to the month header whose date equals
        // the first-of-month date derived from the entry; if there is no such header, nothing
        // scrolls.
        if (index == -1) {
            val month =
                viewAdapter.getDataList<Any>().filterIsInstance<UiDiaryMonthItemExpandableModel>()
                    .firstOrNull { month ->
                        month.date.toEpochDay() == uiDiaryItemModel.date.getMinDayOfMonthLocalDate().toEpochDay()
                    }
            if (month != null) scrollToPosition(viewAdapter.getDataIndex(month))
        } else {
            scrollToPosition(index)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.d()
        binding = FilteredDiaryListFragmentBinding.inflate(inflater)
        // Binds the app bar views from the same root as the fragment layout, so both bindings
        // refer to one view tree.
        bindingAppBar = AppbarLayoutBinding.bind(binding.root)

        // Set the toolbars and set as action bar.
        val appcompatActivity = activity as AppCompatActivity
        // The cast above requires the host activity to be an AppCompatActivity.
        appcompatActivity.setSupportActionBar(bindingAppBar.toolbar)
        appcompatActivity.supportActionBar?.let { supportActionBar ->
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeAsUpIndicator(R.drawable.icon_close)
        }
        // Priority is tag, then mood, then favorites, then all diaries; e.g. a tag "travel" gives
        // "#travel", and a mood x looks up the string resource named "mood_x", falling back to
        // "unknown" when the context or the lookup is null.
        bindingAppBar.toolbar.title = if (args.tagFilter != null) {
            "#" + args.tagFilter!!
        } else if (args.moodFilter != null) {
            context?.getStringByResourceName("mood_" + args.moodFilter!!) ?: "unknown"
        } else if (args.isFavorite) {
            context?.getString(R.string.diary_menu_favorites)
        } else {
            getString(R.string.mypage_total_diary)
        }

        bindingAppBar.toolbar.setTitleTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.gray_bom_gray_100
            )
        )
        // Both the toolbar close icon and the system back press go through goBack, so the status
        // bar color is restored either way.
        bindingAppBar.toolbar.setNavigationOnClickListener {
            goBack()
        }
        setOnBackPress {
            goBack()
        }

        // App Bar End //
        recyclerViewBuilder = binding.recyclerView.let(::RecyclerViewBuilder)
        // 우측하단 화살표 표시
        binding.goToTopButton.click {
            // This button is shown or hidden by the scroll listener below.
            scrollToPosition(0)
        }

        val adItemPaddingHorizontal = requireContext().resources.getDimension(
            R.dimen.default_margin
        ).toInt()

        // Each binder draws one row type; each click callback builds a new handler with this
        // fragment and its own integer code, then passes the clicked item to it.
        viewAdapter = recyclerViewBuilder
            .addViewBinder(DiaryMonthItemViewBinder().apply {
                onClickRecord = { FilteredDiaryListClickHandler(this@FilteredDiaryListFragment, 2)(it) }
            })
            .addViewBinder(DiaryYearItemViewBinder())
            .addViewBinder(BannerViewBinder(adItemPaddingHorizontal).apply {
                onClick = { FilteredDiaryListClickHandler(this@FilteredDiaryListFragment, 7)(it) }
            })
            .addViewBinder(AdLoadingViewBinder(adItemPaddingHorizontal))
            .addViewBinder(AdNativeViewBinder(adItemPaddingHorizontal))
            .addViewBinder(DiaryListExpandableItemViewBinder().apply {
                onClickRecord = { FilteredDiaryListClickHandler(this@FilteredDiaryListFragment, 3)(it) }
                onClickOption = { FilteredDiaryListClickHandler(this@FilteredDiaryListFragment, 4)(it) }
                onClickTrigger = { FilteredDiaryListClickHandler(this@FilteredDiaryListFragment, 5)(it) }
                onClickFavorite = { FilteredDiaryListClickHandler(this@FilteredDiaryListFragment, 6)(it) }
            })
            .addItemDecoration(
                DiaryItemVerticalPaddingItemDecoration(
                    paddingStartEndSize = 0,
                    paddingTopBottomSize = requireContext().resources.getDimension(
                        R.dimen.diary_item_top_bottom_margin
                    ).toInt()
                )
            )
            .setLayoutManager(
                SmoothVerticalLinearLayoutManager(requireContext())
            )
            .setOverScrollMode(View.OVER_SCROLL_NEVER)
            .build()

        // The cast depends on the layout manager that build() installed, so this line must come
        // after the builder chain.
        val manager = binding.recyclerView.layoutManager as LinearLayoutManager

        // 현재 보여지는 position 에 접근해서 날짜 표시를 해주기 위해 스크롤 온 이벤트에 위치를 주기적으로 계싼한다.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 현재 보여지는 첫 번째 item 가져옴
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // The button appears once the first visible row is past row 0, e.g. at
                    // position 3 it is VISIBLE, and at position 0 it is GONE.
                    if (firstVisibleItemPosition > 0) {
                        binding.goToTopButton.visibility = View.VISIBLE
                    } else {
                        binding.goToTopButton.visibility = View.GONE
                    }
                    // 현재 아이템의 날짜 값을 얻어와 상단 표시를 해줌
                    val firstModel = viewAdapter.getData<Any>(firstVisibleItemPosition)
                    // All six model types carry a date; ad and banner rows match no branch, so the
                    // last reported date stays in place.
                    when (firstModel) {
                        is UiDiaryItemModel -> {
                            onScrolled?.invoke(firstModel.date)
                        }
                        is UiDiaryMonthItemModel -> {
                            onScrolled?.invoke(firstModel.date)
                        }
                        is UiDiaryYearItemModel -> {
                            onScrolled?.invoke(firstModel.date)
                        }
                        is UiDiaryItemExpandableModel -> {
                            onScrolled?.invoke(firstModel.date)
                        }
                        is UiDiaryMonthItemExpandableModel -> {
                            onScrolled?.invoke(firstModel.date)
                        }
                        is UiDiaryYearItemExpandableModel -> {
                            onScrolled?.invoke(firstModel.date)
                        }
                    }
                }
            }
        })

        // Observation is tied to viewLifecycleOwner, so it ends with the view, and the filters are
        // passed exactly as they came from the arguments.
        viewModel.observeDiaryItemList(
            lifecycleOwner = viewLifecycleOwner,
            observe = FilteredDiaryListObserver(this, 0),
            tag = args.tagFilter,
            mood = args.moodFilter,
            isFavorite = args.isFavorite
        )

        return binding.root
    }

    /**
     * Reports the current first visible row once, without waiting for a scroll, but only plain
     * item and month models are handled, so expandable or year rows report nothing here.
     */
    fun setLocalDate() {
        val layoutmanager = (binding.recyclerView.layoutManager as LinearLayoutManager)

        // 현재 보여지는 첫 번째 item 가져옴
        val position = layoutmanager.findFirstVisibleItemPosition()

        if (position != RecyclerView.NO_POSITION) {
            val model = viewAdapter.getData<Any>(position)

            // 현재 아이템의 날짜 값을 얻어와 상단 표시를 해줌
            when (model) {
                is UiDiaryItemModel -> {
                    onScrolled?.invoke(model.date)
                }
                is UiDiaryMonthItemModel -> {
                    onScrolled?.invoke(model.date)
                }
            }
        }
    }

    /**
     * The three lifecycle overrides below only log and call the base class; no listener or binding
     * is released here.
     */
    override fun onDestroyView() {
        L.d()
        super.onDestroyView()
    }

    override fun onPause() {
        L.d()
        super.onPause()
    }

    override fun onResume() {
        L.d()

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns the status bar white and keeps the returned value, which goBack uses to restore
        // the color.
        statusBarColor =
            activity?.animateStatusBarColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.white
                )
            )
    }
}
