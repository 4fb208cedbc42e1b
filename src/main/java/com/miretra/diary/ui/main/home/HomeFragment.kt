/*
 * Hosts a two-page ViewPager2 whose pages are a DiaryListFragment and a CalendarFragment, with a
 * custom view in the support action bar above them. onCreateView inflates the layout and installs
 * the toolbar and its custom view. It then takes the two child fragments from the saved state when
 * there is one, creates whichever are still missing, attaches HomeFragmentClickHandler callbacks
 * to both, and hands them to the pager. onSaveInstanceState writes those fragments back under the
 * same keys, so the next onCreateView can reuse them.
 */
package com.miretra.diary.ui.main.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.miretra.diary.R
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.AppbarLayoutCustomDiaryListBinding
import com.miretra.diary.databinding.HomeFragmentBinding
import com.miretra.diary.ui.base.BaseFragment
import com.miretra.diary.ui.main.ViewPagerFragmentAdapter
import com.miretra.diary.ui.main.calendar.CalendarFragment
import com.miretra.diary.ui.main.diarylist.DiaryListFragment
import com.miretra.diary.uiModel.UiDiaryItemModel
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.click
import l2.HomeFragmentClickHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate

class HomeFragment : BaseFragment() {
    private val viewModel: HomeViewModel by viewModel()

    internal lateinit var binding: HomeFragmentBinding
    private lateinit var bindingActionBar: AppbarLayoutBinding
    internal lateinit var bindingAppBarLayoutCustomDiaryList: AppbarLayoutCustomDiaryListBinding

    /**
     * Filled by onCreateView, either from saved state or newly created, and written back to the
     * Bundle in onSaveInstanceState.
     */
    internal var diaryListFragment: DiaryListFragment? = null // for caching
    internal var calendarFragment: CalendarFragment? = null // for caching

    var onSelected: ((uiDiaryItemModel: UiDiaryItemModel) -> Unit)? = null
    var onOptionClick: ((UiDiaryItemModel) -> Unit)? = null
    var onClickCloseButtonOnUploading: ((UiDiaryItemModel) -> Unit)? = null
    internal var selectedDate: LocalDate? = null

    /**
     * Does nothing while diaryListFragment is still null, which is the case before the first
     * onCreateView.
     */
    fun moveTo(uiDiaryItemModel: UiDiaryItemModel) {
        diaryListFragment?.moveTo(uiDiaryItemModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeFragmentBinding.inflate(inflater)
        // Binds to the same root view as binding, so the toolbar must be part of the home
        // fragment's own layout.
        bindingActionBar = AppbarLayoutBinding.bind(binding.root)

        setHasOptionsMenu(true)
        (activity as AppCompatActivity).also { activity ->
            activity.setSupportActionBar(bindingActionBar.toolbar)
            // bindingAppBarLayoutCustomDiaryList is assigned only inside this block, and the click
            // setup after it reads that property, so supportActionBar must be non-null here.
            activity.supportActionBar?.also { actionBar ->
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
                // Inflated with no parent; the ActionBar.LayoutParams built next are passed
                // through setCustomView instead.
                val ll = layoutInflater.inflate(R.layout.appbar_layout_custom_diary_list, null)
                val lp = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                bindingAppBarLayoutCustomDiaryList = AppbarLayoutCustomDiaryListBinding.bind(ll)
                actionBar.setCustomView(ll, lp)
                bindingAppBarLayoutCustomDiaryList.currentDayTextView.click(HomeFragmentClickHandler(this, 1))
            }
        }
        bindingAppBarLayoutCustomDiaryList.calendarImageView.click(HomeFragmentClickHandler(this, 0))
        val adapter = ViewPagerFragmentAdapter(requireActivity())

        // Each lookup uses the key that onSaveInstanceState wrote; a missing entry or one of the
        // wrong type leaves the field null, and the checks below then create a new fragment.
        if (savedInstanceState != null) {
            L.d("savedInstanceState != null")
            try {
                diaryListFragment = (activity as FragmentActivity).supportFragmentManager.getFragment(savedInstanceState, DIARY_LIST_FRAGMENT_KEY) as? DiaryListFragment
            } catch (e: TypeCastException) {
                L.e(e)
            }
            try {
                calendarFragment = (activity as FragmentActivity).supportFragmentManager.getFragment(savedInstanceState, CALENDAR_FRAGMENT_KEY) as? CalendarFragment
            } catch (e: TypeCastException) {
                L.e(e)
            }
        }
        if (diaryListFragment == null) {
            diaryListFragment = DiaryListFragment()
        }
        if (calendarFragment == null) {
            calendarFragment = CalendarFragment()
        }
        // Both restored and new fragments get their callbacks here, on every view creation.
        diaryListFragment?.onClickDiaryItem = HomeFragmentClickHandler(this, 2)
        diaryListFragment?.onScrolled = HomeFragmentClickHandler(this, 3)
        diaryListFragment?.onClickOption = HomeFragmentClickHandler(this, 4)
        diaryListFragment?.onClickCloseButtonOnUploading = HomeFragmentClickHandler(this, 5)
        calendarFragment?.onSelected = HomeFragmentClickHandler(this, 6)
        calendarFragment?.onScrolled = HomeFragmentClickHandler(this, 7)

        // The !! cannot fail, because the checks above fill in both fields; the two fragments are
        // added in this order.
        adapter.addFragment(diaryListFragment!!)
        adapter.addFragment(calendarFragment!!)
        binding.viewPager.adapter = adapter
        // There are only two pages, so a limit of 1 keeps the page that is not showing alive as
        // well.
        binding.viewPager.offscreenPageLimit = 1
        // Swipes are ignored, so the page changes only through code.
        binding.viewPager.isUserInputEnabled = false

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putFragment needs a fragment that is currently added to the manager, so fragments that
        // are not added are skipped rather than saved.
        diaryListFragment?.takeIf { it.isAdded }?.also { (activity as FragmentActivity).supportFragmentManager.putFragment(outState, DIARY_LIST_FRAGMENT_KEY, it) }
        calendarFragment?.takeIf { it.isAdded }?.also { (activity as FragmentActivity).supportFragmentManager.putFragment(outState, CALENDAR_FRAGMENT_KEY, it) }
    }

    companion object {
        private const val DIARY_LIST_FRAGMENT_KEY = "DiaryListFragment"
        private const val CALENDAR_FRAGMENT_KEY = "CalendarFragment"
    }
}
