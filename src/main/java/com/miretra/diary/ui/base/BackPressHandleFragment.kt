/*
 * Sends system back presses in a fragment to a handler that can be set, and pops the navigation
 * back stack when no handler is set.
 */
package com.miretra.diary.ui.base

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

abstract class BackPressHandleFragment : Fragment() {
    var onBackPress: (() -> Unit)? = null
    private val onBackPressedDispatcher by lazy {
        requireActivity().onBackPressedDispatcher
    }

    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true /** true means that the callback is enabled */) {
            override fun handleOnBackPressed() {
                // invoke returns Unit, so the pop runs only while onBackPress is null.
                onBackPress?.invoke() ?: findNavController().popBackStack()
            }
        }

    override fun onAttach(context: Context) {
        // The fragment is the lifecycle owner, so the callback is active only while the fragment
        // is started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        super.onAttach(context)
    }
}
