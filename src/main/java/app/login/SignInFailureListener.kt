/*
 * Handles a failed Apple sign-in task for the login fragment, branching on the kind fixed at
 * construction. Both branches turn loading off first.
 */
package app.login

import android.widget.Toast
import com.miretra.diary.ui.login.LoginFragment
import com.google.android.gms.tasks.OnFailureListener
import garbenex.lib.log.logger.L

/** Failure handler for the Apple sign-in tasks; [kind] 0 is the pending result, otherwise a new sign-in. */
class SignInFailureListener(
        private val loginFragment: LoginFragment,
        private val kind: Int
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                loginFragment.setLoading(false)
                L.w("checkPending:onFailure", e)
            }
            else -> { // 1
                loginFragment.setLoading(false)
                L.e(e)
                // The toast needs an attached activity. If the fragment is already detached, the
                // failure is not shown to the user.
                loginFragment.activity?.let {
                    Toast.makeText(it, "signInResult:failed code=" + e.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
