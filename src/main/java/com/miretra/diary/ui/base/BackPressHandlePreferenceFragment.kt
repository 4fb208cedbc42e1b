/*
 * Gives a preference screen the same back handling as BackPressHandleFragment: the handler runs on
 * back if one is set, and otherwise the navigation back stack is popped.
 */
package com.miretra.diary.ui.base

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceFragmentCompat

abstract class BackPressHandlePreferenceFragment : PreferenceFragmentCompat() {
    var onBackPress: (() -> Unit)? = null
    private val onBackPressedDispatcher by lazy {
        requireActivity().onBackPressedDispatcher
    }

    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true /** true means that the callback is enabled */) {
            override fun handleOnBackPressed() {
                // invoke yields Unit, so the pop runs only while onBackPress is null.
                onBackPress?.invoke() ?: findNavController().popBackStack()
            }
        }

    override fun onAttach(context: Context) {
        // Tied to this fragment's lifecycle, so the callback is live only while the fragment is
        // started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        super.onAttach(context)
    }
}
