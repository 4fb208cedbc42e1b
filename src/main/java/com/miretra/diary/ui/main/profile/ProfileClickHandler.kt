/*
 * Turns profile-screen events into actions, with the branch fixed by the integer kind given at
 * construction. Each branch casts the event payload to the type it expects. It then opens a
 * browser, navigates away from the bottom-nav destination, resets the login-skip flag and restarts
 * the activity, starts loading an ad, or inserts a native ad into the list. All branches act
 * through the owning fragment's activity, NavController, appSettingProvider and viewAdapter, so
 * the fragment must be attached and have a view when a branch runs.
 */
package com.miretra.diary.ui.main.profile

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController

import com.miretra.diary.R
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.domain.LoadAdTask
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.main.BottomNavFragmentDirections
import com.miretra.diary.ui.main.profile.uiModel.UiBannerModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileGroupItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileTagItemModel
import com.miretra.diary.uiModel.UiAdLoadingModel
import com.google.android.gms.ads.nativead.NativeAd

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.restartActivity
import garbenex.lib.utils.util.IntentUtil

// Callbacks of ProfileFragment, selected by kind; navigation only happens from the bottom nav screen.
internal class ProfileClickHandler(
    private val fragment: ProfileFragment,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * Casts use plain `as`, so a payload of the wrong type for the kind throws ClassCastException.
     * Any kind outside 0 to 9 reaches the else branch.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            9 -> {
                (p1 as UiBannerModel)
                // activity is null while the fragment is detached, and then the banner tap is
                // dropped without opening the browser.
                val activity: FragmentActivity? = fragment.activity
                if (activity != null) {
                    IntentUtil.goToBrowser(
                        activity,
                        p1.url
                    )
                }

            }
            8 -> {
                p1 as UiProfileGroupItemModel
                L.d("data : ${p1.groupType}")
                // groupType 0 opens the tag list and 1 opens the mood list; any other value is
                // logged and ignored.
                when (p1.groupType) {
                    0 -> {
                        val controller: NavController = fragment.findNavController()
                        val currentDestination: NavDestination? = controller.currentDestination
                        // navigate throws IllegalArgumentException when the action is not
                        // reachable from the current destination. A second tap that arrives after
                        // the first navigation has already left bottomNavFragment is therefore
                        // skipped instead of crashing.
                        if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                            controller.navigate(BottomNavFragmentDirections.actionBottomNavFragmentToTagListFragment())
                        }
                    }
                    1 -> {
                        val controller: NavController = fragment.findNavController()
                        val currentDestination: NavDestination? = controller.currentDestination
                        if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                            controller.navigate(BottomNavFragmentDirections.actionBottomNavFragmentToMoodListFragment())
                        }
                    }
                    else -> {}
                }

            }
            7 -> {
                p1 as UiProfileMoodItemModel
                L.d("data : $p1")

                val controller: NavController = fragment.findNavController()
                val currentDestination: NavDestination? = controller.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                    // Only moodFilter is set, so a mood titled "Happy" opens the filtered list
                    // with moodFilter = "Happy" and every other argument at its default.
                    controller.navigate(
                        BottomNavFragmentDirections.actionBottomNavFragmentToFilteredDiaryListFragment(
                            moodFilter = p1.title
                        )
                    )
                }
            }
            6 -> {
                p1 as UiProfileTagItemModel
                L.d("data : $p1")

                val controller: NavController = fragment.findNavController()
                val currentDestination: NavDestination? = controller.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                    // Same screen as the mood branch, but the item title goes into tagFilter
                    // instead.
                    controller.navigate(
                        BottomNavFragmentDirections.actionBottomNavFragmentToFilteredDiaryListFragment(
                            tagFilter = p1.title
                        )
                    )
                }
            }
            5 -> {
                // The flag is written before the restart, so it already reads false when the
                // activity is recreated.
                fragment.appSettingProvider.isLoginSkip = false
                fragment.restartActivity()
            }
            4 -> {
                p1 as View
                val controller: NavController = fragment.findNavController()
                val currentDestination: NavDestination? = controller.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                    // isFavorite = true narrows the list to favourites, while kind 3 opens the same screen
                    // unfiltered.
                    controller.navigate(BottomNavFragmentDirections.actionBottomNavFragmentToFilteredDiaryListFragment(isFavorite = true))
                }
            }
            3 -> {
                p1 as View
                val controller: NavController = fragment.findNavController()
                val currentDestination: NavDestination? = controller.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                    controller.navigate(BottomNavFragmentDirections.actionBottomNavFragmentToFilteredDiaryListFragment())
                }
            }
            2 -> {
                p1 as View
                val controller: NavController = fragment.findNavController()
                val currentDestination: NavDestination? = controller.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                    controller.navigate(BottomNavFragmentDirections.actionBottomNavFragmentToRecordProfileFragment())
                }
            }
            1 -> {
                p1 as AdsOrderResponse
                // Only the first entry of mypageNativeBanner is checked. A null or empty list, or
                // a first entry whose ad is not "admob", leaves the list untouched.
                if (!p1.mypageNativeBanner.isNullOrEmpty() && p1.mypageNativeBanner!![0]!!.ad == "admob") {
                    val eventParams =
                        LoadAdTask.EventParams(p1.mypageNativeBanner!![0]!!.id!!, 1)
                    LoadAdTask(initValue = eventParams).asLiveData()
                        .observe(fragment.viewLifecycleOwner, ProfileObserver(fragment, 1))
                    L.d("insertData UiAdLoadingModel")
                    // The loading placeholder goes in at position 0 while the ad task runs.
                    fragment.viewAdapter.insertData(0, UiAdLoadingModel())
                }
            }
            0 -> {
                p1 as View
                val controller: NavController = fragment.findNavController()
                val currentDestination: NavDestination? = controller.currentDestination
                if (currentDestination != null && currentDestination.id == R.id.bottomNavFragment) {
                    controller.navigate(BottomNavFragmentDirections.actionBottomNavFragmentToWrapSettingFragment())
                }
            }
            else -> {
                // Payloads that are not NativeAd are ignored; a NativeAd is placed at position 0
                // of the adapter.
                if (p1 is NativeAd) {
                    fragment.viewAdapter.insertData(0, p1)

                }
            }
        }
    }


}
