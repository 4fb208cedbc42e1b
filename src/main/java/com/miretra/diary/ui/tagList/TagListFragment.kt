/*
 * Shows the stored tags as a list, where tapping a row opens the diary list filtered by that tag.
 * onCreateView sets up the toolbar, the RecyclerView adapter and the back handlers, then
 * subscribes to TagListViewModel. Each successful result is mapped to UI models and passed to
 * showTags, which switches between the list and the empty-state layout. onViewCreated turns the
 * status bar white and keeps the value that call returns. goBack hands that value back to
 * animateStatusBarColor before popping the back stack, both from the toolbar button and from a
 * back press.
 */
package com.miretra.diary.ui.tagList

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration

import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.TagListFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import com.miretra.diary.ui.tagList.binder.TagItemViewBinder
import com.miretra.diary.uiModel.UiTagItemModel
import com.miretra.diary.uiModel.asUiModel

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

class TagListFragment : BackPressHandleFragment() {

    /**
     * Inflated in onCreateView; showTags and the observer both read it, so neither may run before
     * that.
     */
    private lateinit var binding: TagListFragmentBinding
    private lateinit var bindingActionBar: AppbarLayoutBinding

    private lateinit var adapter: ViewAdapter
    /**
     * Holds whatever animateStatusBarColor returned in onViewCreated; while it is null, goBack
     * leaves the status bar as it is.
     */
    private var statusBarColor: Int? = null

    private val viewModel by viewModel<TagListViewModel>()

    private val application by inject<Application>()

    private lateinit var recyclerViewBuilder: RecyclerViewBuilder

    private val androidDisposable = AndroidDisposable()

    /**
     * The row binder reads this property at tap time, so reassigning it later changes what a tap
     * does, and setting it to null makes taps do nothing.
     */
    var onClick: ((UiTagItemModel) -> Unit)? = this::openFilteredDiaryList

    /** A tapped tag opens the filtered list of its entries. */
    fun openFilteredDiaryList(v: UiTagItemModel) {
        L.d("onClick")

        val navController = findNavController()
        // Navigates only while this fragment is the current destination, so a second tap that
        // arrives after the first navigation has moved on is ignored.
        if (navController.currentDestination?.id == R.id.tagListFragment) {
            // Only the tag name is passed, so moodFilter stays null and isFavorite stays false.
            navController.navigate(
                TagListFragmentDirections.actionTagListFragmentToFilteredDiaryListFragment(
                    v.name
                )
            )
        }
    }

    private fun goBack() {
        L.dd("goBack")

        statusBarColor?.let {
            activity?.animateStatusBarColor(it)
        }

        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        L.d()

        binding = TagListFragmentBinding.inflate(inflater)
        // The app bar is bound from the same root view, so its toolbar lives inside this
        // fragment's layout.
        bindingActionBar = AppbarLayoutBinding.bind(binding.root)
        (activity as AppCompatActivity).setSupportActionBar(bindingActionBar.toolbar)
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_close)
        }

        bindingActionBar.toolbar.title = getString(R.string.mypage_tag)
        bindingActionBar.toolbar.setNavigationOnClickListener {
            goBack()
        }

        // region set adapter

        recyclerViewBuilder = RecyclerViewBuilder(binding.recyclerView)
        // The handler forwards through the fragment's onClick property rather than calling
        // openFilteredDiaryList directly, so whatever that property holds when the row is tapped
        // is used.
        val tagItemViewBinder = TagItemViewBinder().apply {
            onClick = { item ->
                this@TagListFragment.onClick?.invoke(item)
            }
        }

        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The non-null assertion throws if the divider drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)

        adapter = recyclerViewBuilder
            .addViewBinder(tagItemViewBinder)
            .addItemDecoration(divider)
            .setLayoutManager(SmoothVerticalLinearLayoutManager(requireContext()))
            .setOverScrollMode(View.OVER_SCROLL_NEVER)
            .build()

        // endregion

        setOnBackPress {
            goBack()
        }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, and a recreated
        // view subscribes again.
        viewModel.observeTagItemList(viewLifecycleOwner, Observer { res ->
            L.d { "observeTagItemList" }
            when (res.status) {
                Status.SUCCESS -> {
                    // A success with null data becomes an empty list and so shows the empty state.
                    showTags(res.data.orEmpty().map { it.asUiModel() })
                }
                Status.LOADING -> {
                }
                Status.ERROR -> {
                    L.w {"observeTagItemList, Resource.Error"}
                }
            }
        })

        return binding.root
    }

    fun showTags(list: List<UiTagItemModel>) {
        adapter.setDataList(list)
        // An empty list hides the RecyclerView and shows the no-data layout with the empty-tag
        // title and body; any other size shows only the list.
        if (list.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.noDataLayout.visibility = View.VISIBLE

            binding.titleTextView.text = getString(R.string.more_tag_empty_title)
            binding.subtitleTextView.text = getString(R.string.more_tag_empty_body)

        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.noDataLayout.visibility = View.GONE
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val statusBarColor = ContextCompat.getColor(requireContext(),android.R.color.white)
        this.statusBarColor = activity?.animateStatusBarColor(statusBarColor)
    }
}
