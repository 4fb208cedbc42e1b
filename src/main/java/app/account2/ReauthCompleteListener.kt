/*
 * Receives the results of the re-auth tasks that ReauthDialogAction starts. When a re-auth
 * succeeds, account deletion starts through the view model, and DeleteAccountResultObserver
 * observes it. When one fails, a toast is shown and isLoginSkip in the settings provider is set to
 * false. Google takes two steps: the silent sign-in result (kind 2) supplies an ID token, which
 * becomes a Firebase credential, and that reauthentication reports to a new listener of kind 1.
 */
package app.account2

import com.miretra.diary.R
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.settings.account.AccountSettingFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.restartActivity
import garbenex.lib.utils.util.ToastUtil

/**
 * Kind 0 handles the Apple result, 1 the Google credential result, 2 the Google silent sign-in,
 * any other kind the Facebook result. Messages go through the account screen: the confirm dialog
 * has closed by the time a result comes.
 */
class ReauthCompleteListener<T>(
  private val dialog: CustomNormalDialogFragment,
  private val fragment: AccountSettingFragment,
  private val kind: Int,
) : OnCompleteListener<T> {
  /**
   * The task's type parameter is unchecked here; only kind 2 casts its result.
   */
  override fun onComplete(task: Task<T>) {
    when (kind) {
      0 -> {
        if (task.isSuccessful) {
          fragment.viewModel.value.deleteAccountObserve(
            DeleteAccountResultObserver(fragment)
          )
        } else {
          ToastUtil.showToast(
            fragment.requireContext(),
            fragment.getString(R.string.auth_firebase_unknown_error_and_try_re_login),
          )
          L.d("silentLogin fail")
          fragment.settingProvider.value.isLoginSkip = false
        }
      }
      1 -> {
        if (task.isSuccessful) {
          fragment.viewModel.value.deleteAccountObserve(
            DeleteAccountResultObserver(fragment)
          )
        } else {
          ToastUtil.showToast(
            fragment.requireContext(),
            fragment.getString(R.string.auth_firebase_unknown_error_and_try_re_login),
          )
          L.d("silentLogin fail")
          fragment.settingProvider.value.isLoginSkip = false
        }
      }
      2 -> {
        if (task.isSuccessful) {
          (task.result as GoogleSignInAccount?)?.let { result ->
            L.d("displayName : ${result.displayName} ${result.email}")
            // Only the ID token is passed and the access token is null; a Google credential needs
            // just one of the two.
            val firebaseCredential = GoogleAuthProvider.getCredential(result.idToken, null)
            val currentUser = FirebaseAuth.getInstance().currentUser
            // If the account is null or no Firebase user is signed in, no reauth starts and the
            // user sees no message.
            currentUser?.reauthenticate(firebaseCredential)
              ?.addOnCompleteListener(ReauthCompleteListener(dialog, fragment, 1))
          }
        } else {
          ToastUtil.showToast(
            fragment.requireContext(),
            fragment.getString(R.string.auth_firebase_unknown_error_and_try_re_login),
          )
          L.d("silentLogin fail")
          fragment.settingProvider.value.isLoginSkip = false

          // Unlike the other failures, a failed silent sign-in also restarts the hosting activity
          // after the toast, and the exception is logged.
          fragment.restartActivity()
          L.e(task.exception)
        }
      }
      else -> {
        if (task.isSuccessful) {
          fragment.viewModel.value.deleteAccountObserve(
            DeleteAccountResultObserver(fragment)
          )
        } else {
          // The Facebook failure shows the password-confirm warning text, not the unknown-error
          // text that the other kinds show.
          ToastUtil.showToast(
            fragment.requireContext(),
            fragment.getString(R.string.auth_sign_up_warning_pw_confirm),
          )
          L.d("silentLogin fail")
          fragment.settingProvider.value.isLoginSkip = false
        }
      }
    }
  }
}
