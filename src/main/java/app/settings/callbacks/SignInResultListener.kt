/*
 * Handles completed Google Play services tasks for the settings screen and reports each outcome
 * with a toast. Kind 1 takes the account from a finished Google sign-in task and builds a Firebase
 * credential from its ID token. It then reauthenticates the current Firebase user and registers a
 * kind 3 instance for that result. Kinds 2 and 3 also show a Firebase auth error dialog on
 * failure, while kind 0 only toasts. The type parameter lets one class serve tasks with different
 * result types.
 */
package app.settings.callbacks

import com.miretra.diary.ui.dialog.DialogHelper
import com.miretra.diary.ui.settings.SettingFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

import garbenex.lib.log.logger.L
import garbenex.lib.utils.util.ToastUtil

// kind 1 handles a silent Google sign-in and reauthenticates the Firebase user with it
class SignInResultListener<T>(
    private val settingFragment: SettingFragment,
    private val kind: Int
) : OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> {
                if (task.isSuccessful) {
                    ToastUtil.showToast(settingFragment.requireActivity(), "SUCCESS")
                } else {
                    ToastUtil.showToast(settingFragment.requireActivity(), "FAIL")
                }
            }

            1 -> {
                if (task.isSuccessful) {
                    // A null result skips the rest without feedback. A non-null result of another
                    // type throws ClassCastException.
                    val account = task.getResult() as GoogleSignInAccount?
                    if (account != null) {
                        ToastUtil.showToast(
                            settingFragment.requireContext(),
                            "silentLogin success " + account.getDisplayName() + "/" + account.getEmail()
                        )

                        L.d("displayName : " + account.getDisplayName() + " " + account.getEmail())

                        // The second argument is the access token, which this credential leaves
                        // out.
                        val credential = GoogleAuthProvider.getCredential(account.getIdToken(), null)
                        val currentUser = FirebaseAuth.getInstance().currentUser
                        // With no signed-in Firebase user, the flow stops here, and the success
                        // toast above is the only feedback.
                        if (currentUser != null) {
                            val authResult: Task<Void?>? = currentUser.reauthenticate(credential)
                            if (authResult != null) {
                                // The cast lets a Task<Void?> accept a listener typed for Any?.
                                // Kind 3 reads only isSuccessful and the exception, so the result
                                // type does not matter.
                                @Suppress("UNCHECKED_CAST")
                                (authResult as Task<Any?>).addOnCompleteListener(
                                    SignInResultListener(settingFragment, 3)
                                )
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(settingFragment.requireContext(), "silentLogin fail")
                    L.d("silentLogin fail")
                    // On this path the toast and logs are the only feedback; no error dialog is
                    // shown, unlike kinds 2 and 3.
                    L.e(task.getException())
                }
            }

            2 -> {
                if (task.isSuccessful) {
                    ToastUtil.showToast(settingFragment.getContext(), "SUCCESS")
                } else {
                    ToastUtil.showToast(settingFragment.getContext(), "FAIL")

                    val dialog =
                        DialogHelper.getFirebaseAuthExceptionDialog(settingFragment.getContext(), task.getException())
                    // The helper can return null, and then the FAIL toast is all the user sees.
                    dialog?.show(settingFragment.getChildFragmentManager(), "dialog")
                }
            }

            else -> {
                if (task.isSuccessful) {
                    ToastUtil.showToast(settingFragment.getContext(), "SUCCESS")
                } else {
                    ToastUtil.showToast(settingFragment.getContext(), "FAIL")

                    val dialog =
                        DialogHelper.getFirebaseAuthExceptionDialog(settingFragment.getContext(), task.getException())
                    dialog?.show(settingFragment.getChildFragmentManager(), "dialog")
                }
            }
        }
    }
}
