/*
 * Hosts a swipe-disabled ViewPager2 that holds the home and profile child fragments, driven by a
 * bottom navigation view whose selections go to TabSelectListener. Most state is internal so the
 * listener and handler classes in this package can read and change it: binding, the children,
 * tabStack and the settings. onCreateView restores or creates the children and wires their
 * callbacks to handler objects. It then attaches the adapter and the page listener and sets up
 * back press, the help toast and the floating button. onSaveInstanceState writes the children
 * under the same keys that onCreateView reads back. Because binding is lateinit, any handler that
 * touches it must run after onCreateView.
 */
package com.miretra.diary.ui.main

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.work.impl.utils.DiaryItemPopupHandler
import com.miretra.diary.R
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.databinding.BottomNavFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.main.home.HomeFragment
import com.miretra.diary.ui.main.profile.ProfileFragment
import com.miretra.diary.util.NotificationUtil
import garbenex.lib.ad.BannerAdDialogFragment
import garbenex.lib.ad.CustomNativeAdDialogFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.util.PackageUtil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Stack

class BottomNavFragment : BackPressHandleFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    internal lateinit var binding: BottomNavFragmentBinding
    internal var homeFragment: HomeFragment? = null
    private var profileFragment: ProfileFragment? = null
    private var pageChangeCallback: ViewPagerPageListener? = null
    internal var bannerAdDialog: BannerAdDialogFragment? = null
    internal var nativeAdDialog: CustomNativeAdDialogFragment? = null
    internal val viewModel: BottomNavViewModel by viewModel()
    internal val navArgs: BottomNavFragmentArgs by navArgs()
    /**
     * The ad listeners cast this to DiaryApplication to reach the cached ad objects.
     */
    internal val application: Application by inject()
    internal val settingProvider: AppSettingProvider by inject()
    private val remoteConfig: RemoteConfig by inject()

    // 선택된 탭 id 스택
    internal val tabStack = Stack<Int>()

    // 메뉴 id -> 탭 index
    internal val tabIndexMap = mapOf(
        R.id.navigation_diary to TAB_INDEX_DIARY,
        R.id.navigation_null to TAB_INDEX_NULL,
        R.id.navigation_profile to TAB_INDEX_PROFILE
    )

    // tabBar Color 변경 목록
    internal val tabColors = mapOf(
        R.id.navigation_diary to android.R.color.white,
        R.id.navigation_null to android.R.color.white,
        R.id.navigation_profile to R.color.second_bom_purple_bg_2
    )

    /**
     * Sets the first-diary flag so the help toast stays hidden on later views.
     */
    internal fun openRecordDiary() {
        settingProvider.isRecordedFirstDiary = true
        binding.recordButtonHelpToast.visibility = View.GONE

        // navigate
        val navController = findNavController()
        // Navigation runs only while this fragment is the current destination. A repeated call
        // after leaving it does nothing instead of resolving the action from another screen. A
        // null destination also does nothing.
        navController.currentDestination?.let {
            if (it.id != R.id.bottomNavFragment) {
                return@let
            }
            val action = BottomNavFragmentDirections.actionBottomNavFragmentToRecordDiaryFragment()
            navController.navigate(action)
        }
    }

    /** Opens this app's store page, from the update dialog. */
    internal fun openMarket() {
        PackageUtil.goToMarket(requireActivity(), requireActivity().application.packageName)
    }

    /** The update dialog's skip: that version is not offered again. */
    internal fun CustomNormalDialogFragment.clickDialogSkipButton(version: Long) {
        L.d("Skip")
        settingProvider.skipUpdateVersion = version
        dismissAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to every child, so a child that started the request still receives
        // it.
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.d("savedInstanceState : $savedInstanceState")
        binding = BottomNavFragmentBinding.inflate(inflater)
        val viewPagerAdapter = ViewPagerFragmentAdapter(requireActivity())

        // 저장된 child fragment 복원
        if (savedInstanceState != null) {
            L.d("savedInstanceState != null")
            try {
                // Looks up the key written by onSaveInstanceState in the activity's fragment
                // manager; the same manager is used for putFragment.
                homeFragment =
                    activity!!.supportFragmentManager.getFragment(
                        savedInstanceState,
                        "HomeFragment"
                    ) as? HomeFragment
            } catch (e: TypeCastException) {
                L.e(e)
            }
            try {
                profileFragment =
                    activity!!.supportFragmentManager.getFragment(
                        savedInstanceState,
                        "ProfileFragment"
                    ) as? ProfileFragment
            } catch (e: TypeCastException) {
                L.e(e)
            }
        }
        L.d("savedInstanceState == null")

        // From here both children are non-null, either restored or newly built.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }

        if (profileFragment == null) {
            profileFragment = ProfileFragment()
        }

        // Insertion order sets pager positions: home first, profile second.
        homeFragment?.let { viewPagerAdapter.addFragment(it) }
        profileFragment?.let { viewPagerAdapter.addFragment(it) }

        // Each callback is a handler holding this fragment and an integer that selects its action,
        // so one class serves several callbacks.
        homeFragment?.onSelected = DiaryItemPopupHandler(this, 2)
        homeFragment?.onOptionClick = BottomNavActionHandler(this, 2)
        homeFragment?.onClickCloseButtonOnUploading = BottomNavActionHandler(this, 3)
        profileFragment?.onPageSelected = BottomNavActionHandler(this, 4)

        binding.viewPager.adapter = viewPagerAdapter

        // Pages change only through code, such as tab selection, and never by swiping.
        binding.viewPager.isUserInputEnabled = false

        // Kept in a field; ViewPagerPageListener uses the adapter to find the page's fragment.
        pageChangeCallback = ViewPagerPageListener(viewPagerAdapter, this)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        // A null tint list makes the menu icons draw in their own colors instead of one tint.
        binding.navView.itemIconTintList = null

        // The middle item is disabled, so it can never be selected as a tab.
        tabIndexMap[R.id.navigation_null]?.let { nullIndex ->
            binding.navView.menu.getItem(nullIndex).isEnabled = false
        }

        NotificationUtil.cancelNotification(requireContext(), 0)

        viewModel.ifFirstOnCreate(BottomNavCallback(this, 2))

        if (tabStack.empty()) {
            tabStack.push(R.id.navigation_diary)
        }

        setOnBackPress(BottomNavCallback(this, 3))

        // The toast shows until a first diary is recorded, and its click listener is attached only
        // when it is visible.
        binding.recordButtonHelpToast.visibility =
            if (settingProvider.isRecordedFirstDiary) {
                View.GONE
            } else {
                binding.recordButtonHelpToast.click(BottomNavActionHandler(this, 0))
                View.VISIBLE
            }

        binding.floatingButton.click(BottomNavActionHandler(this, 1))
        return binding.root
    }

    override fun onDestroyView() {
        L.d()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        L.d("")
        homeFragment?.let {
            // putFragment needs a fragment that is added to the manager. A child that is not
            // attached is skipped, and restore then builds a new one.
            if (it.isAdded) {
                activity!!.supportFragmentManager.putFragment(
                    outState,
                    "HomeFragment",
                    it
                )
            }
        }
        profileFragment?.let {
            if (it.isAdded) {
                activity!!.supportFragmentManager.putFragment(
                    outState,
                    "ProfileFragment",
                    it
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after the view exists. The listener receives this fragment, so it can use binding
        // and tabStack.
        binding.navView.setOnNavigationItemSelectedListener(TabSelectListener(this))
    }

    companion object {
        const val TAB_INDEX_DIARY = 0
        /**
         * Index of the disabled middle menu item.
         */
        const val TAB_INDEX_NULL = 1
        const val TAB_INDEX_PROFILE = 2
    }
}
