/*
 * Runs one of several start-up, ad-cleanup or back-press actions on a BottomNavFragment, with the
 * integer given at construction choosing which. Type 2 shows an ad dialog chosen by navArgs.adType
 * and hands it a type-0 or type-1 instance of this class for cleanup. It then either sends a new
 * user to the sign-up-complete dialog or compares the installed version code with the view model's
 * update thresholds. Types 0 and 1 destroy and clear the banner AdView or the native ad held on
 * DiaryApplication. Any other type pops the fragment's tabStack to switch tabs, or finishes the
 * activity.
 */
package com.miretra.diary.ui.main

import androidx.navigation.fragment.findNavController
import com.miretra.diary.DiaryApplication
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.google.android.gms.ads.AdView
import garbenex.lib.ad.BannerAdDialogFragment
import garbenex.lib.ad.CustomNativeAdDialogFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.util.PackageUtil

/**
 * Takes no arguments, so it can be passed wherever a () -> Unit is expected; all behaviour comes
 * from type, and the fragment supplies every piece of state it reads.
 */
class BottomNavCallback(private val fragment: BottomNavFragment, private val type: Int) : () -> Unit {
    override fun invoke() {
        // Inside with, names such as navArgs, viewModel, application, binding and
        // childFragmentManager resolve against the fragment.
        with(fragment) {
            when (type) {
                2 -> {
                    L.d("ifFirstOnCreate")
                    val adType = navArgs.adType
                    L.d("adType : $adType")

                    when (adType) {
                        "admob", "admob_banner" -> {
                            val id = navArgs.adId
                            // The type-0 instance given to BannerAdListener is the branch below
                            // that destroys the application's banner AdView and sets it to null.
                            val callback = BottomNavCallback(fragment, 0)
                            L.d("adType : $adType id : $id")
                            val builder = BannerAdDialogFragment.Builder(requireContext(), adType, id)
                            builder.rewardUnitId = null
                            builder.showSupportButton = false
                            builder.onAdListener = BannerAdListener(fragment, callback)
                            bannerAdDialog = builder.create().apply {
                                // The application's isLoading flag is read here and cleared on the
                                // next line, so only this one dialog sees it as true; a later
                                // dialog sees false until something sets the flag again.
                                setLoading((application as? DiaryApplication)?.isLoading ?: false)
                            }
                            (application as? DiaryApplication)?.isLoading = false
                            // If application is not a DiaryApplication, the safe cast yields null
                            // and the dialog receives no AdView.
                            bannerAdDialog?.setAdmobBanner((application as? DiaryApplication)?.adView)
                            // With setCancelable(false), back press and outside touches cannot
                            // dismiss the dialog.
                            bannerAdDialog?.setCancelable(false)
                            bannerAdDialog?.show(childFragmentManager, "dialog")
                        }
                        "admanager" -> {
                            val id = navArgs.adId
                            // The type-1 instance is the branch that destroys the application's
                            // native ad and clears the reference.
                            val callback = BottomNavCallback(fragment, 1)
                            L.d("adType : $adType id : $id")
                            val builder = CustomNativeAdDialogFragment.Builder(requireContext(), adType, id)
                            builder.rewardUnitId = null
                            builder.onAdListener = NativeAdListener(fragment, callback)
                            nativeAdDialog = builder.create()
                            nativeAdDialog?.setLoading((application as? DiaryApplication)?.isLoading ?: false)
                            (application as? DiaryApplication)?.isLoading = false
                            nativeAdDialog?.setAdmobNative((application as? DiaryApplication)?.admanagerNativeCustomAd)
                            nativeAdDialog?.setCancelable(false)
                            nativeAdDialog?.show(childFragmentManager, "dialog")
                        }
                        // With no ad type, the old AdView is destroyed and replaced by a fresh one
                        // built on this context. The native ad is destroyed, but its reference is
                        // kept. Any other adType string matches no branch and changes nothing.
                        null -> {
                            // for adview destroy
                            if (application is DiaryApplication) {
                                (application as DiaryApplication).adView?.destroy()
                                (application as DiaryApplication).adView = AdView(requireContext())
                            }
                            // for nativeAd destroy
                            if (application is DiaryApplication) {
                                (application as DiaryApplication).admanagerNativeCustomAd?.destroy()
                            }
                        }
                    }

                    if (navArgs.isNewUser) {
                        val navController = findNavController()
                        val id = navController.currentDestination?.id
                        // Navigation happens only while bottomNavFragment is the current
                        // destination, since navigating with an action not defined on the current
                        // destination throws.
                        if (id == R.id.bottomNavFragment) {
                            navController.navigate(
                                BottomNavFragmentDirections.actionBottomNavFragmentToSignUpCompleteDialogFragment()
                            )
                        }
                    } else {
                        val versionData = viewModel.getUpdateVersion()
                        val msgData = viewModel.getUpdateText()
                        // If either the version data or the message data is missing, no update
                        // dialog and no nudge dialog is shown.
                        if (versionData != null && msgData != null) {
                            val versionCode = PackageUtil.getVersionCode(requireActivity().application)
                            // The critical threshold is checked first. With critical 42 and basic
                            // 45, version 40 forces an update, 43 goes to the recommend branch,
                            // and 45 or higher shows no update.
                            when {
                                versionCode < versionData.critical -> {
                                    // 강제 업데이트
                                    L.i("FORCE_UPDATE")
                                    val dialog = CustomNormalDialogFragment.newInstance(msgData.critical.body, msgData.critical.confirm, msgData.basic.cancel)
                                    // Only back press and outside touches are blocked; the
                                    // negative button still dismisses the dialog without opening
                                    // the market.
                                    dialog.isCancelable = false
                                    dialog.onPositiveClick = {
                                        dialog.dismissAllowingStateLoss()
                                        openMarket()

                                    }
                                    dialog.onNegativeClick = {
                                        dialog.dismissAllowingStateLoss()
                                    }
                                    dialog.show(childFragmentManager, "dialog")
                                }
                                versionCode < versionData.basic -> {
                                    // 일반 통합 알림
                                    if (settingProvider.skipUpdateVersion < versionData.basic) {
                                        L.i("RECOMMEND_UPDATE")
                                        val dialog = CustomNormalDialogFragment.newInstance(
                                            msgData.basic.body, msgData.basic.confirm, msgData.basic.cancel, msgData.basic.skip
                                        )
                                        dialog.isCancelable = false
                                        dialog.onPositiveClick = {
                                            dialog.dismissAllowingStateLoss()
                                            openMarket()
                                        }
                                        dialog.onNegativeClick = {
                                            dialog.dismissAllowingStateLoss()
                                        }
                                        // The neutral button passes versionData.basic, the same
                                        // value the skip check above compares against.
                                        dialog.onNeutralClick = {
                                            dialog.clickDialogSkipButton(versionData.basic)
                                        }

                                        dialog.show(childFragmentManager, "dialog")
                                    } else {
                                        // 건너뛴 업데이트 버전이면 넛지 팝업 체크
                                        val nudgeDialog = activity?.let { activity ->
                                            viewModel.getNudgeDialog(activity, childFragmentManager)
                                        }
                                        nudgeDialog?.apply {
                                            // Inside apply, a bare childFragmentManager would be
                                            // the dialog's own; the this@with label selects the
                                            // host fragment's manager.
                                            show(this@with.childFragmentManager, "dialog")
                                        }
                                    }
                                }
                                else -> {
                                    L.i("NO_UPDATE")
                                    // 알림 없음일 때 체크
                                    val nudgeDialog = activity?.let { activity ->
                                        viewModel.getNudgeDialog(activity, childFragmentManager)
                                    }
                                    nudgeDialog?.apply {
                                        show(this@with.childFragmentManager, "dialog")
                                    }
                                }
                            }
                        }
                    }
                }
                1 -> {
                    L.d("onDismiss")
                    // for nativeAd destroy
                    if (application is DiaryApplication) {
                        (application as DiaryApplication).admanagerNativeCustomAd?.destroy()
                    }
                    // Clearing the reference after destroy means later readers see null rather
                    // than a destroyed ad.
                    if (application is DiaryApplication) {
                        (application as DiaryApplication).admanagerNativeCustomAd = null
                    }
                }
                0 -> {
                    L.d("onDismiss")
                    // for adview destroy
                    if (application is DiaryApplication) {
                        (application as DiaryApplication).adView?.destroy()
                    }
                    // Unlike the null-adType branch, no replacement AdView is created here; the
                    // application is left holding null.
                    if (application is DiaryApplication) {
                        (application as DiaryApplication).adView = null
                    }
                }
                else -> {
                    try {
                        if (binding.mainLayout.indexOfChild(null) >= 0) {
                            binding.mainLayout.indexOfChild(null)
                        }
                    } catch (e: IllegalStateException) {
                    }
                    // The top of tabStack is the current tab. With a stack of [home, list], list
                    // is popped and the pager jumps to home's index without smooth scrolling. A
                    // stack of one or fewer entries finishes the activity.
                    if (tabStack.size > 1) {
                        // 현재 탭 제거
                        tabStack.pop()
                        // 마지막 탭으로 이동
                        val targetId = tabStack.peek()
                        val targetIndex = tabIndexMap[targetId]
                        if (targetIndex != null) {
                            binding.viewPager.setCurrentItem(targetIndex, false)
                            binding.navView.selectedItemId = targetId

                        } else {
                            // A tab id missing from tabIndexMap also ends the activity, even
                            // though entries remained on the stack.
                            activity?.finish()
                        }
                    } else {
                        activity?.finish()
                    }
                }
            }
        }
    }
}
