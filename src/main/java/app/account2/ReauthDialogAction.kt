/*
 * Handles the confirm click and the follow-up clicks of the delete-account flow. Kind 2, the
 * confirm click, reads the signed-in provider and starts the matching re-authentication: an Apple
 * reauth activity, a Google silent sign-in, a Facebook credential built from the current access
 * token, or else the email/password dialog. Results go to ReauthCompleteListener. Kind 0 runs
 * after a successful password re-auth and starts the deletion, and kind 1 shows the reset-password
 * e-mail dialog.
 */
package app.account2

import com.miretra.diary.R
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.ReAuthEmailPasswordDialogFragment
import com.miretra.diary.ui.dialog.SendPasswordResetEmailDialog
import com.miretra.diary.ui.main.DialogClickListener
import com.miretra.diary.ui.settings.account.AccountSettingFragment
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import garbenex.lib.getProviderEmail
import garbenex.lib.getProviderName
import garbenex.lib.log.logger.L

class ReauthDialogAction(
  private val dialog: CustomNormalDialogFragment,
  private val fragment: AccountSettingFragment,
  private val kind: Int,
) : () -> Unit {
  /**
   * Takes its arguments in swapped order and always builds kind 1, the reset-password action.
   */
  constructor(fragment: AccountSettingFragment, dialog: CustomNormalDialogFragment) : this(dialog, fragment, 1)

  override fun invoke() {
    when (kind) {
      0 -> {
        L.d("onSuccess")
        // dismissAllowingStateLoss closes the dialog even after its state is saved, where dismiss
        // would throw.
        dialog.dismissAllowingStateLoss()
        fragment.viewModel.value.deleteAccountObserve(
          DeleteAccountResultObserver(fragment)
        )
      }
      1 -> {
        // Shown on the account screen: the confirm dialog closed itself when confirmed.
        SendPasswordResetEmailDialog.newInstance(fragment.firebaseAuth.currentUser.getProviderEmail()).apply {
          isCancelable = true
        }.show(
          fragment.childFragmentManager,
          "dialog",
        )
      }
      else -> {
        // A null context means the confirm dialog is detached, so requireActivity and getString
        // would throw. The click is then ignored.
        if (dialog.context != null) {
          when (fragment.firebaseAuth.currentUser.getProviderName()) {
            "apple.com" -> {
              val oAuthProvider = OAuthProvider.newBuilder("apple.com")
              // Asks Apple for the e-mail and name scopes on the reauth sign-in.
              oAuthProvider.setScopes(arrayListOf("email", "name"))
              val currentUser = FirebaseAuth.getInstance().currentUser
              currentUser
                ?.startActivityForReauthenticateWithProvider(
                  dialog.requireActivity(),
                  oAuthProvider.build(),
                )
                ?.addOnCompleteListener(ReauthCompleteListener(dialog, fragment, 0))
              return
            }
            "google.com" -> {
              GoogleSignIn.getClient(
                dialog.requireActivity(),
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                  .requestIdToken(dialog.getString(R.string.default_web_client_id))
                  .requestEmail()
                  .build(),
              ).silentSignIn().addOnCompleteListener(
                ReauthCompleteListener(
                  dialog,
                  fragment,
                  2
                )
              )
              return
            }
            "facebook.com" -> {
              val currentAccessToken = AccessToken.getCurrentAccessToken()
              val currentUser = fragment.firebaseAuth.currentUser
              // Without a signed-in user or a live, unexpired Facebook token, no reauth starts and
              // the user sees nothing.
              if (currentUser != null && currentAccessToken != null && !currentAccessToken.isExpired) {
                currentUser.reauthenticate(
                  FacebookAuthProvider.getCredential(currentAccessToken.token)
                ).addOnCompleteListener(ReauthCompleteListener(dialog, fragment, 3))
              }
              return
            }
            else -> {
              // Email/password accounts (or an unknown provider) re-authenticate through a password dialog.
              ReAuthEmailPasswordDialogFragment.newInstance().apply {
                onCancel = DialogClickListener(this@ReauthDialogAction.dialog, 6)
                onDismiss = DialogClickListener(this@ReauthDialogAction.dialog, 7)
                // Success re-enters this class as kind 0 to start deletion. A reset request builds
                // kind 1 through the secondary constructor.
                onSuccess = ReauthDialogAction(this@ReauthDialogAction.dialog, fragment, 0)
                onRequestResetPassword = ReauthDialogAction(fragment, this@ReauthDialogAction.dialog)
              // on the account screen: the confirm dialog closes itself right after this call
              }.show(fragment.childFragmentManager, "dialog")
            }
          }
        }
      }
    }
  }
}
