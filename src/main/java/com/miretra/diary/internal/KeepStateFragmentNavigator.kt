package com.miretra.diary.internal

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * The host's navigator for `<fragment>` destinations. A navigation that pops up to a top-level
 * destination saves the popped fragments' state and restores the target's saved state, so a
 * top-level screen comes back as it was left.
 */
@Navigator.Name("fragment")
class KeepStateFragmentNavigator(
    context: Context,
    manager: FragmentManager,
    containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) {
        val keepState = navOptions?.takeIf { it.popUpToId != -1 }?.let {
            NavOptions.Builder()
                .setLaunchSingleTop(it.shouldLaunchSingleTop())
                .setPopUpTo(it.popUpToId, it.isPopUpToInclusive(), true)
                .setRestoreState(true)
                .setEnterAnim(it.enterAnim).setExitAnim(it.exitAnim)
                .setPopEnterAnim(it.popEnterAnim).setPopExitAnim(it.popExitAnim)
                .build()
        }
        super.navigate(entries, keepState ?: navOptions, navigatorExtras)
    }
}
