/*
 * Hosts navigation through a KeepStateFragmentNavigator bound to this fragment's child fragment
 * manager and container id.
 */
package com.miretra.diary.internal

import androidx.navigation.fragment.NavHostFragment

class KeepStateNavHostFragment : NavHostFragment() {

    public override fun createFragmentNavigator(): KeepStateFragmentNavigator {
        return KeepStateFragmentNavigator(requireContext(), childFragmentManager, id)
    }

}
