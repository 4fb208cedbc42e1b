/*
 * Runs one of two outcomes of the agreement dialog for the login fragment, chosen by the kind
 * given at construction. Kind 0 tries three paths in turn: an existing Firebase user, then a
 * Google account already signed in on the device, then a fresh Google sign-in activity. Any other
 * kind only turns loading off.
 */
package app.login

import com.miretra.diary.R
import com.miretra.diary.ui.login.LoginFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import garbenex.lib.log.logger.L

/** Agreement dialog actions; [kind] 0 starts Google sign-in, otherwise the loading state is cleared. */
class GoogleSignInAction(
        private val loginFragment: LoginFragment,
        private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val currentUser = loginFragment.auth.currentUser
                // An existing user goes straight to success as a returning user (false), and the
                // loading state is never shown.
                if(currentUser != null) {
                    loginFragment.onLoginSuccess("google.com", currentUser.uid, false)
                } else {
                    loginFragment.setLoading(true)
                    val account = GoogleSignIn.getLastSignedInAccount(loginFragment.requireContext())
                    if(account != null) {
                        L.d("displayName : ${account.displayName} ${account.email}")
                        loginFragment.firebaseAuthWithGoogle(account)
                    } else {
                        // Asks for an ID token for the web client id and for the email. The
                        // sign-in activity's result comes back through the fragment's
                        // onActivityResult with request code 123.
                        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken(loginFragment.getString(R.string.default_web_client_id))
                                .requestEmail()
                                .build()
                        val client = GoogleSignIn.getClient(loginFragment.requireActivity(), gso)
                        val signInIntent = client.signInIntent
                        loginFragment.startActivityForResult(signInIntent, 123)
                    }
                }
            }
            else -> loginFragment.setLoading(false) // 1
        }
    }
}
