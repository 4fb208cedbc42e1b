/*
 * Shows each mood with its count, largest count first, and opens a filtered diary list when a mood
 * is tapped. onCreateView sets up the toolbar and builds the recycler with MoodItemViewBinder. It
 * then subscribes to the view model's mood map, and each SUCCESS emission is sorted, turned into
 * UiProfileMoodItemModel rows and passed to showMoods. onViewCreated animates the status bar to
 * white and keeps the returned value, and goBack animates to that value before popping the back
 * stack. Taps go through the mutable onClick property, which defaults to openFilteredDiaryList.
 */
package com.miretra.diary.ui.moodList

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.TagListFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import com.miretra.diary.ui.moodList.binder.MoodItemViewBinder
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.animateStatusBarColor
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewAdapter
import evvevex.lib.recyclerview.layoutManager.SmoothVerticalLinearLayoutManager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoodListFragment : BackPressHandleFragment() {

    private lateinit var tagListBinding: TagListFragmentBinding
    private lateinit var appbarBinding: AppbarLayoutBinding
    private lateinit var adapter: ViewAdapter
    private lateinit var recyclerViewBuilder: RecyclerViewBuilder
    /**
     * Holds what animateStatusBarColor returned in onViewCreated; it stays null if the fragment
     * had no activity then, and goBack then skips the color change.
     */
    private var statusBarColor: Int? = null

    private val viewModel by viewModel<MoodListViewModel>()
    private val application: Application by inject()

    private val disposable = AndroidDisposable()

    /**
     * Shared by the toolbar's navigation button and the system back press, so both leave the
     * screen with the same status bar change.
     */
    private fun goBack() {
        L.dd("goBack")
        statusBarColor?.let { color ->
            activity?.let { activity -> activity.animateStatusBarColor(color) }
        }
        findNavController().popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        L.d()
        tagListBinding = TagListFragmentBinding.inflate(inflater)
        // The app bar is bound from the same inflated root, so its toolbar is looked up inside
        // this fragment's layout.
        appbarBinding = AppbarLayoutBinding.bind(tagListBinding.root)

        (activity as AppCompatActivity).let { activity ->
            activity.setSupportActionBar(appbarBinding.toolbar)
            activity.supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeAsUpIndicator(R.drawable.icon_close)
            }
        }

        appbarBinding.toolbar.apply {
            title = getString(R.string.mood)
            setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
            setNavigationOnClickListener { goBack() }
        }

        // recyclerView
        recyclerViewBuilder = RecyclerViewBuilder(tagListBinding.recyclerView)
        adapter = recyclerViewBuilder
            .addViewBinder(
                MoodItemViewBinder().apply {
                    // Reads the fragment's onClick at tap time, so a handler assigned later still
                    // takes effect; a null handler makes taps do nothing.
                    onClick = { uiMoodItemModel ->
                        this@MoodListFragment.onClick?.run { invoke(uiMoodItemModel) }
                    }
                }
            )
            .addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    // The !! throws if the divider drawable cannot be loaded.
                    setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
                }
            )
            .setLayoutManager(SmoothVerticalLinearLayoutManager(requireContext()))
            .setOverScrollMode(View.OVER_SCROLL_NEVER)
            .build()

        // Routes the system back press through goBack as well.
        setOnBackPress { goBack() }

        viewModel.observeMoodItemList(viewLifecycleOwner) { moodMapResource ->
            when (moodMapResource.status) {
                // Other statuses are ignored, and null data shows nothing, so the previous list
                // stays on screen. Example: {happy=3, sad=5} becomes sad (index 0, count 5) and
                // then happy (index 1, count 3). Equal counts keep the map's iteration order
                // because the sort is stable.
                Status.SUCCESS -> {
                    // entries ordered by their value, largest first
                    moodMapResource.data
                        ?.toList()
                        ?.sortedByDescending { (_, count) -> count }
                        ?.mapIndexed { index, (mood, count) ->
                            UiProfileMoodItemModel(index, mood, count)
                        }
                        ?.let(::showMoods)
                }
                else -> {}
            }
        }

        return tagListBinding.root
    }

    /**
     * An empty list swaps the recycler for the empty-state layout with mood-specific texts.
     */
    fun showMoods(list: List<UiProfileMoodItemModel>) {
        // The adapter gets the list even when it is empty, so old rows are cleared before the
        // empty state appears.
        adapter.setDataList(list)
        if (list.isEmpty()) {
            tagListBinding.recyclerView.visibility = View.GONE
            tagListBinding.noDataLayout.visibility = View.VISIBLE

            tagListBinding.titleTextView.text = getString(R.string.more_mood_empty_title)
            tagListBinding.subtitleTextView.text = getString(R.string.more_mood_empty_body)

        } else {
            tagListBinding.recyclerView.visibility = View.VISIBLE
            tagListBinding.noDataLayout.visibility = View.GONE
        }
    }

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

    /**
     * Starts as a reference to openFilteredDiaryList on this instance; callers may replace it or
     * set it to null.
     */
    var onClick: ((uiMoodItemModel: UiProfileMoodItemModel) -> Unit)? = this::openFilteredDiaryList

    /** A tapped mood opens the filtered list of its entries. */
    fun openFilteredDiaryList(v: UiProfileMoodItemModel) {
        L.d("onClick")

        val navController = findNavController()
        // Navigates only while this fragment is still the current destination. Without the check,
        // a second quick tap after navigation began would call navigate with an action the new
        // destination lacks, and Navigation throws in that case.
        if (navController.currentDestination?.id == R.id.moodListFragment) {
            navController.navigate(
                MoodListFragmentDirections.actionMoodListFragmentToFilteredDiaryListFragment(
                    moodFilter = v.title
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // White status bar while this screen is shown.
        val color = ContextCompat.getColor(requireContext(), android.R.color.white)
        statusBarColor = activity?.animateStatusBarColor(color)
    }
}
