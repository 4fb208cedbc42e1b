/*
 * Handles clicks in the reauthentication dialog according to mode. Mode 0 runs the fragment's
 * onConfirm callback and hides the keyboard. Any other mode reauthenticates the signed-in Firebase
 * user with an email credential built from the typed password.
 */
package app.auth.reauth

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.miretra.diary.ui.dialog.ReAuthEmailPasswordDialogFragment
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.getProviderEmail
import garbenex.lib.utils.extension.closeSoftKeyboard

class ReauthClickHandler(
    private val fragment: ReAuthEmailPasswordDialogFragment,
    private val mode: Int
) : ((View) -> Unit) {

    override fun invoke(view: View) {
        when(mode) {
            0 -> {
                fragment.onConfirm?.invoke()
                // The as? cast skips hiding the keyboard when the activity is not an
                // AppCompatActivity.
                fragment.activity?.let { (it as? AppCompatActivity)?.closeSoftKeyboard() }
            }
            else -> {
                fragment.activity?.closeSoftKeyboard()
                fragment.binding.progressBar.visibility = View.VISIBLE
                // Reauthentication runs only for a signed-in user whose email is not null, and its
                // Task result goes to fragment.onReauthComplete.
                FirebaseAuth.getInstance().currentUser?.let {
                    if(it.email != null) {
                        val email = it.getProviderEmail()
                        it.reauthenticate(
                            EmailAuthProvider.getCredential(
                                email!!,
                                fragment.binding.passwordEditText.text.toString()
                            )
                        ).addOnCompleteListener { task -> fragment.onReauthComplete(task) }
                    }
                }
            }
        }
    }

}
