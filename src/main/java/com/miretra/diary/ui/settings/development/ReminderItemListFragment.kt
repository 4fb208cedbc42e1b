/*
 * Shows a development screen that lists reminder items. onCreateView sets up the toolbar, and the
 * back press and up arrow both just pop the navigation stack. onViewCreated subscribes through the
 * view model to a task's resource stream. Each emission shows or hides the progress bar according
 * to its status. On success it also configures the RecyclerView with a single view binder and
 * fills it with the items mapped to UI models.
 */
package com.miretra.diary.ui.settings.development

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController


import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.ReminderItemListFragmentBinding
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import com.miretra.diary.ui.settings.development.binder.ReminderItemViewBinder

import com.miretra.diary.ui.itemDecoration.VerticalPaddingItemDecoration
import com.miretra.diary.uiModel.asUiModel
import evvevex.lib.recyclerview.RecyclerViewBuilder
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Status

import org.koin.androidx.viewmodel.ext.android.viewModel

class ReminderItemListFragment: BackPressHandleFragment() {
    /**
     * Provided by Koin and scoped to this fragment, so it outlives view recreation. The task it
     * holds is therefore reused rather than rebuilt.
     */
    val viewModel by viewModel<ReminderItemListViewModel>()
    lateinit var binding: ReminderItemListFragmentBinding
    lateinit var appBarBinding: AppbarLayoutBinding


    /**
     * Uses GONE rather than INVISIBLE, so a hidden progress bar takes up no layout space.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.d("onCreate : " + savedInstanceState)
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ReminderItemListFragmentBinding.inflate(inflater)
        appBarBinding = AppbarLayoutBinding.bind(binding.root)

        (activity as AppCompatActivity).apply {
            setSupportActionBar(appBarBinding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Set the title and navigation action of the toolbar
        appBarBinding.toolbar.apply {
            title = "Reminder"
            setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.gray_bom_gray_100))
            setNavigationOnClickListener { goBack() }
        }
        setOnBackPress {
            goBack()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.d()

        // One binder instance is created each time the view is built, and every SUCCESS emission
        // for that view reuses it.
        val binder = ReminderItemViewBinder()

        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed and doesn't
        // pile up when the view is recreated.
        viewModel.observeReminderItemList(viewLifecycleOwner) { resource ->
                val self = this
                val viewBinder = binder
                // The status decides the spinner state. LOADING shows it, while SUCCESS and ERROR
                // hide it.
                when (resource.status) {
                    Status.LOADING -> {
                        self.setProgressVisible(true)
                    }
                    Status.SUCCESS -> {
                        self.setProgressVisible(false)
                        // Configures and fills the list in one chain. The padding comes from a
                        // float pixel dimension truncated by toInt, so 16.5 becomes 16. The chain
                        // needs non-null data and an attached context; otherwise the !! operators
                        // throw.
                        RecyclerViewBuilder(self.binding.recyclerView).addViewBinder(viewBinder)
                                .addItemDecoration(VerticalPaddingItemDecoration(self.context!!.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()))
                                .setVerticalLinearLayout(false).build().setDataList(resource.data!!.map { it.asUiModel() })
                    }
                    // Only the spinner is hidden on ERROR, so the list keeps whatever it showed
                    // before.
                    Status.ERROR -> {
                        self.setProgressVisible(false)
                    }
                }
        }
    }


    private fun goBack() {
        findNavController().popBackStack()
    }
}
