/*
 * Sends every login-screen click and task callback through one Function1 type. The integer kind
 * fixed at construction picks the branch, and the argument is cast to the type that branch
 * expects. Kind 0 opens the agreement dialog wired to GoogleSignInAction, kinds 2 and 3 open email
 * login or email sign-up, kind 4 starts Apple sign-in through Firebase, and kind 5 skips login.
 * Kinds 1 and 6 are success callbacks that kind 4 builds as new instances of this class.
 */
package app.login

import android.view.View
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.AgreementDialogFragment
import com.miretra.diary.ui.login.LoginFragment
import com.miretra.diary.ui.login.LoginFragmentDirections
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.OAuthProvider
import garbenex.lib.log.logger.L

/** Login screen callbacks; [kind] selects which one this instance performs. */
class LoginClickHandler(
        private val loginFragment: LoginFragment,
        private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val view = p1 as View
                val dialog = AgreementDialogFragment.newInstance()
                // Both dialog outcomes act on the same fragment: confirming starts Google sign-in
                // (kind 0), and cancelling clears loading (kind 1).
                dialog.onClick = GoogleSignInAction(loginFragment, 0)
                dialog.onCancel = GoogleSignInAction(loginFragment, 1)
                dialog.show(loginFragment.childFragmentManager, "dialog")
            }
            1 -> {
                val authResult = p1 as AuthResult
                loginFragment.setLoading(false)
                L.d("activitySignIn:onSuccess:" + authResult.user)
                // A missing additionalUserInfo counts as a returning user, and a missing user
                // gives an empty key.
                val isNewUser: Boolean = authResult.additionalUserInfo?.isNewUser ?: false
                val userKey = authResult.user?.uid ?: ""
                loginFragment.onLoginSuccess("apple.com", userKey, isNewUser)
            }
            2 -> {
                val view = p1 as View
                val navController = loginFragment.findNavController()
                val destination = navController.currentDestination
                // Navigating only while the login fragment is the current destination means a
                // second tap made before the screen changes does not navigate again.
                if(destination != null && destination.id == R.id.loginFragment) {
                    navController.navigate(LoginFragmentDirections.actionLoginFragmentToEmailLoginFragment())
                }
            }
            3 -> {
                val view = p1 as View
                val navController = loginFragment.findNavController()
                val destination = navController.currentDestination
                if(destination != null && destination.id == R.id.loginFragment) {
                    navController.navigate(LoginFragmentDirections.actionLoginFragmentToEmailSignUpFragment())
                }
            }
            4 -> {
                val view = p1 as View
                loginFragment.setLoading(true)
                val loginProvider = OAuthProvider.newBuilder("apple.com")
                loginProvider.setScopes(arrayListOf("email", "name"))
                val auth = loginFragment.auth

                // Firebase holds a pending result while an earlier provider sign-in is still in
                // flight, for example after the activity was recreated. That result is resumed
                // instead of starting a second flow.
                val pending = auth.pendingAuthResult
                if (pending != null) {
                    pending.addOnSuccessListener { LoginClickHandler(loginFragment, 6).invoke(it) }
                            .addOnFailureListener(SignInFailureListener(loginFragment, 0))
                } else {
                    L.e("pending: null")
                    auth.startActivityForSignInWithProvider(loginFragment.requireActivity(), loginProvider.build())
                            .addOnSuccessListener { LoginClickHandler(loginFragment, 1).invoke(it) }
                            .addOnFailureListener(SignInFailureListener(loginFragment, 1))
                }
            }
            5 -> {
                val view = p1 as View
                // The skip flag is set before success is reported with an empty provider and key,
                // so it is already true when onLoginSuccess runs.
                loginFragment.settingProvider.isLoginSkip = true
                loginFragment.onLoginSuccess("", "", false)
            }
            else -> {  // 6
                val authResult = p1 as AuthResult?
                L.d("checkPending:onSuccess:" + authResult)
                loginFragment.setLoading(false)
                val isNewUser: Boolean = authResult?.additionalUserInfo?.isNewUser ?: false
                val userKey = authResult!!.user?.uid ?: ""
                loginFragment.onLoginSuccess("apple.com", userKey, isNewUser)
            }
        }
    }
}
