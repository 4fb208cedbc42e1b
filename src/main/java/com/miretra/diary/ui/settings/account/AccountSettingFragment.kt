package com.miretra.diary.ui.settings.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.miretra.diary.R
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.settings.preference.SummaryTextPreference
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.getProviderName
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Account settings screen: profile, email/password change and account deletion.
 */
class AccountSettingFragment : PreferenceFragmentCompat() {
        private val viewModel by viewModel<AccountSettingViewModel>()
        private val settingProvider: AppSettingProvider by inject()
        private val reminderItemRepository: ReminderItemRepository by inject()
        /**
         * Fetched once when the fragment is constructed. Visibility below reads its current user
         * only in onCreateView.
         */
        private val firebaseAuth = FirebaseAuth.getInstance()

        /**
         * Forwards every result. The view model reacts only to request code 33.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(requestCode, resultCode, data)

                viewModel.handleActivityResult(requestCode, resultCode)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
                L.d("onCreatePreferences")
                addPreferencesFromResource(R.xml.account_setting_preference)
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {
                // These lookups work before super.onCreateView because onCreatePreferences has
                // already loaded the XML. The !! crashes if a key is removed from
                // account_setting_preference.
                val preferencesProfile =
                    preferenceManager.findPreference<SummaryTextPreference>("preferences_profile")!!
                preferencesProfile.onPreferenceClickListener = AccountPreferenceClickListener()
                val preferencesModifyEmailPassword = preferenceManager
                    .findPreference<SummaryTextPreference>("preferences_modify_email_password")!!
                // Shown only when getProviderName returns "password", the provider id Firebase
                // uses for email/password sign-in.
                preferencesModifyEmailPassword.isVisible = firebaseAuth.currentUser.getProviderName() == "password"
                // The listener is attached only when the row is visible, so hidden rows never
                // navigate.
                if (preferencesModifyEmailPassword.isVisible) {
                        preferencesModifyEmailPassword.onPreferenceClickListener =
                            AccountPreferenceClickListener()
                }
                val preferencesDeleteAccount = preferenceManager
                    .findPreference<SummaryTextPreference>("preferences_delete_account")!!
                preferencesDeleteAccount.onPreferenceClickListener = AccountPreferenceClickListener()

                // listView exists only after super.onCreateView, so the padding is cleared
                // afterwards.
                val view = super.onCreateView(inflater, container, savedInstanceState)
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.white
                    )
                )
                listView.setPadding(0, 0, 0, 0)
                return view
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

        }

        /**
         * One shared listener that dispatches on preference key. It returns true when it handled
         * the click and false for unknown keys.
         */
        inner class AccountPreferenceClickListener : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                        when (preference.key) {
                                "preferences_profile" -> {
                                        findNavController().navigate(
                                                AccountSettingFragmentDirections.actionAccountSettingFragmentToProfileFragment()
                                        )
                                        return true
                                }

                                "preferences_modify_email_password" -> {
                                        findNavController().navigate(
                                                AccountSettingFragmentDirections.actionAccountSettingFragmentToEditEmailPasswordFragment()
                                        )

                                        return true
                                }

                                "preferences_delete_account" -> {
                                        // Deletion starts only after the user confirms. Cancelling
                                        // does nothing.
                                        confirm(
                                                title = getString(R.string.account_setting_delete_account_confirm),
                                                message = getString(R.string.account_setting_delete_account_confirm_message),
                                                onConfirm = {
                                                        viewModel.deleteAccountObserve(
                                                            Observer { result ->
                                                                    when (result) {
                                                                            is Resource.Loading -> {
                                                                                    // The loading indicator stays up until Failure or
                                                                                    // Success hides it.
                                                                                    showSimpleLoadingIfVisible()
                                                                            }

                                                                            is Resource.Failure -> {
                                                                                    L.dd("delete account $result}")
                                                                                    hideSimpleLoadingIfVisible()
                                                                                    alert(
                                                                                        getString(
                                                                                            R.string.account_setting_delete_account_failed
                                                                                        )
                                                                                    )
                                                                            }

                                                                            is Resource.Success -> {
                                                                                    L.dd("delete account $result}")
                                                                                    hideSimpleLoadingIfVisible()
                                                                                    val done =
                                                                                        getString(R.string.account_setting_delete_done_positive)
                                                                                    // Developer mode shows a fixed message instead of
                                                                                    // the resource string, matching the different exit
                                                                                    // path below.
                                                                                    val message =
                                                                                        if (viewModel.isDeveloperMode()) {
                                                                                                "개발자 모드에서는 로컬 데이터 삭제는 진행 되지 않습니다."
                                                                                        } else {
                                                                                                getString(
                                                                                                    R.string.account_setting_delete_done_message
                                                                                                )
                                                                                        }
                                                                                    // Developer mode only logs out, while other builds
                                                                                    // call deleteAppAndFinish. If the activity is gone,
                                                                                    // nothing runs.
                                                                                    positive(
                                                                                        done, message,
                                                                                        onPositive = {
                                                                                                if (viewModel.isDeveloperMode()) {
                                                                                                        activity?.logoutAndFinish()
                                                                                                } else {
                                                                                                        activity?.deleteAppAndFinish()
                                                                                                }
                                                                                        }
                                                                                    )
                                                                            }
                                                                    }
                                                            })
                                                })
                                        // Reports the click as handled right away, before the user
                                        // answers the dialog.
                                        return true
                                }
                        }
                        // Unknown keys fall through so the preference's default click handling
                        // still applies.
                        return false
                }
        }
}
