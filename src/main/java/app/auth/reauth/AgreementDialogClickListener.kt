/*
 * Turns a click into an action on an AgreementDialogFragment, chosen by kind. Kind 0 runs the
 * fragment's onClick callback and then closes the dialog. Kind 1 opens the terms page and any
 * other kind opens the privacy page, each in a WebViewDialogFragment.
 */
package app.auth.reauth

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.AgreementDialogFragment
import com.miretra.diary.ui.dialog.WebViewDialogFragment

class AgreementDialogClickListener(val fragment: AgreementDialogFragment, val kind: Int) : (View) -> Unit {
    override fun invoke(v: View) {
        when(kind){
            0 -> {
                fragment.onClick?.invoke()
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                // The web view is shown through childFragmentManager, so it is nested inside the
                // agreement dialog, which this branch leaves open.
                WebViewDialogFragment.newInstance(fragment.getString(R.string.a_url_terms),
                    fragment.getString(R.string.settings_terms_of_service))
                    .show(fragment.childFragmentManager, "dialog")
            }
            else -> {
                WebViewDialogFragment.newInstance(
                    fragment.getString(R.string.a_url_privacy),
                    fragment.getString(R.string.settings_privacy_policy)
                )
                    .show(fragment.childFragmentManager, "dialog")
            }
        }
    }
}
