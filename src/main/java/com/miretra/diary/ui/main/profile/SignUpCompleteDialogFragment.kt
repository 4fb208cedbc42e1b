/*
 * Shows the sign-up completion screen with a thank-you title and one button that moves to the
 * record-profile destination. The navigation uses the generated directions with their default
 * isPop of false.
 */
package com.miretra.diary.ui.main.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController

import com.miretra.diary.R
import com.miretra.diary.databinding.EmailSignUpCompleteFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BaseFragment
import com.miretra.diary.ui.login.EmailSignUpViewModel

import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpCompleteDialogFragment : BaseFragment() {

    private val disposable = AndroidDisposable()
    private lateinit var binding: EmailSignUpCompleteFragmentBinding
    private val viewModel by viewModel<EmailSignUpViewModel>()
    private val settingProvider by inject<AppSettingProvider>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The binding is inflated with the inflater alone, without the container, and kept in a
        // lateinit field that is assigned here before any other use.
        binding = EmailSignUpCompleteFragmentBinding.inflate(inflater).apply {
            goToRecordProfileButton.click { it: View ->
                val action = SignUpCompleteDialogFragmentDirections.actionSignUpCompleteDialogFragmentToRecordProfileFragment()
                // The action is built without arguments, so isPop stays false. Navigation resolves
                // the action id from the current destination, so this only works while this
                // fragment is the current destination.
                findNavController().navigate(action)
            }
            titleTextView.text = getString(R.string.sign_up_complete_thank)
        }
        return binding.root
    }


}
