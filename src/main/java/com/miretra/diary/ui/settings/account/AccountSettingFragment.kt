/*
 * Shows account preferences inflated from an XML resource. It attaches
 * AccountPreferenceClickListener to the profile, email/password and delete-account entries with
 * codes 0, 1 and 2. The email/password entry is shown only when the signed-in user's provider name
 * is "password". Activity results go to AccountSettingViewModel.handleActivityResult, which
 * updates the lock settings.
 */
package com.miretra.diary.ui.settings.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceFragmentCompat
import app.account2.AccountPreferenceClickListener
import com.miretra.diary.R
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.settings.preference.SummaryTextPreference
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.getProviderName
import garbenex.lib.log.logger.L
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountSettingFragment : PreferenceFragmentCompat() {
        /**
         * Holds a Lazy rather than the view model itself, so every use goes through .value.
         */
        val viewModel = viewModel<AccountSettingViewModel>()
        val settingProvider = inject<AppSettingProvider>()
        private val reminderItemRepository: ReminderItemRepository by inject()
        /**
         * Fetched once when the fragment is constructed. onCreateView reads its current user each
         * time the view is built.
         */
        val firebaseAuth = FirebaseAuth.getInstance()

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(requestCode, resultCode, data)

                // The view model acts only on request code 33 and ignores all other codes.
                viewModel.value.handleActivityResult(requestCode, resultCode)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
                L.d("onCreatePreferences")
                // PreferenceFragmentCompat calls this during onCreate, before onCreateView, so the
                // findPreference lookups below can find these entries. Each !! throws if the XML
                // lacks its key.
                addPreferencesFromResource(R.xml.account_setting_preference)
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {
                val preferencesProfile =
                    preferenceManager.findPreference<SummaryTextPreference>("preferences_profile")!!
                preferencesProfile.onPreferenceClickListener = AccountPreferenceClickListener(this, 0)
                val preferencesModifyEmailPassword = preferenceManager
                    .findPreference<SummaryTextPreference>("preferences_modify_email_password")!!
                // Any provider name other than exactly "password" hides the entry.
                preferencesModifyEmailPassword.isVisible = firebaseAuth.currentUser.getProviderName() == "password"
                // A listener is attached only while the entry is visible, so a hidden entry has
                // none.
                if (preferencesModifyEmailPassword.isVisible) {
                        preferencesModifyEmailPassword.onPreferenceClickListener =
                            AccountPreferenceClickListener(this, 1)
                }
                val preferencesDeleteAccount = preferenceManager
                    .findPreference<SummaryTextPreference>("preferences_delete_account")!!
                preferencesDeleteAccount.onPreferenceClickListener = AccountPreferenceClickListener(this, 2)

                // The list view exists only after the superclass builds the view, so the
                // background and padding changes must come after this call.
                val view = super.onCreateView(inflater, container, savedInstanceState)
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.white
                    )
                )
                // Removes the list's default padding so the entries reach the edges.
                listView.setPadding(0, 0, 0, 0)
                return view
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)

        }
}
