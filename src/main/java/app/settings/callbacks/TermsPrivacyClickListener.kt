/*
 * Opens a web page in an in-app dialog when a terms or privacy preference row is clicked. The URL
 * comes from a string resource chosen by kind. The dialog title is taken from linkPreference,
 * which need not be the clicked preference.
 */
package app.settings.callbacks

import androidx.preference.Preference

import com.miretra.diary.R
import com.miretra.diary.ui.dialog.WebViewDialogFragment
import com.miretra.diary.ui.settings.SettingFragment
import com.miretra.diary.ui.settings.preference.SummaryTextPreference

// kind 0 opens the terms of use, any other value the privacy policy
class TermsPrivacyClickListener(
    private val settingFragment: SettingFragment,
    private val linkPreference: SummaryTextPreference,
    private val kind: Int
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            0 -> {
                // Using the child fragment manager ties the dialog to this fragment. The "dialog"
                // tag is the same one the other settings dialogs use.
                WebViewDialogFragment.newInstance(
                    settingFragment.getString(R.string.a_url_terms),
                    linkPreference.title.toString()
                ).show(settingFragment.getChildFragmentManager(), "dialog")
                // Returning true marks the click as handled.
                return true
            }

            else -> {
                WebViewDialogFragment.newInstance(
                    settingFragment.getString(R.string.a_url_privacy),
                    linkPreference.title.toString()
                ).show(settingFragment.getChildFragmentManager(), "dialog")
                return true
            }
        }
    }
}
