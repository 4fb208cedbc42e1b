package com.miretra.diary.internal

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * The host's navigator for the graph's `<fragment>` destinations: it carries FragmentNavigator's
 * name, so it takes that navigator's place in the host. A fragment left for another destination
 * stays on the FragmentManager's back stack with its state, and actions that pop up to a top-level
 * destination with saveState and restoreState get that destination back as it was left.
 */
@Navigator.Name("fragment")
class KeepStateFragmentNavigator(
    context: Context,
    manager: FragmentManager,
    containerId: Int
) : FragmentNavigator(context, manager, containerId)
