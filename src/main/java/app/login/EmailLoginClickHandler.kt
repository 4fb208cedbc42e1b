/*
 * Handles taps on the email login screen: one instance submits the typed email and password for
 * login, and another opens a password reset dialog prefilled with the typed email.
 */
package app.login

import android.view.View
import androidx.lifecycle.Observer
import com.miretra.diary.ui.dialog.SendPasswordResetEmailDialog
import com.miretra.diary.ui.login.EmailLoginFragment

class EmailLoginClickHandler(
    private val fragment: EmailLoginFragment,
    private val action: Int
) : (View) -> Unit {
    // Action 0 requests a login; any other value opens the password reset dialog.
    override fun invoke(view: View) {
        when (action) {
            0 -> {
                val email = fragment.binding.emailEditText.text.toString()
                val password = fragment.binding.passwordEditText.text.toString()
                // Passes the fragment's viewLifecycleOwner along with an Observer that forwards
                // each login result to onLoginResult.
                fragment.viewModel.requestLogin(
                    email,
                    password,
                    fragment.viewLifecycleOwner,
                    Observer { fragment.onLoginResult(it) }
                )
            }

            else -> {
                // The reset dialog starts with whatever is in the email field, even if it is empty
                // or malformed.
                val dialog = SendPasswordResetEmailDialog.newInstance(
                    fragment.binding.emailEditText.text.toString()
                )
                dialog.isCancelable = true
                // Shown through the child fragment manager so the dialog is attached to this
                // fragment, under the tag "dialog".
                dialog.show(fragment.childFragmentManager, "dialog")
            }
        }
    }
}
