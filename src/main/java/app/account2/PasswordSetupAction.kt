/*
 * Runs as a callback of the email/password re-auth dialog. Kind 0 opens the set-password screen,
 * and any other kind shows the reset-password dialog for the current user's provider e-mail.
 */
package app.account2

import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.SendPasswordResetEmailDialog
import com.miretra.diary.ui.settings.account.AccountSettingFragment
import com.miretra.diary.ui.settings.account.WrapAccountSettingFragmentDirections
import garbenex.lib.getProviderEmail
import garbenex.lib.log.logger.L

class PasswordSetupAction(
  private val fragment: AccountSettingFragment,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      0 -> {
        L.d("onSuccess")
        val navController = fragment.findNavController()

        // The guard skips navigation once the wrapper screen is no longer current, where navigate
        // would throw.
        if (navController.currentDestination?.id == R.id.wrapAccountSettingFragment) {
          navController.navigate(
            WrapAccountSettingFragmentDirections.actionWrapAccountSettingFragmentToEmailSetPasswordFragment()
          )
        }
      }
      else -> {
        SendPasswordResetEmailDialog.newInstance(
          fragment.firebaseAuth.currentUser.getProviderEmail(),
        ).apply {
          // The user can close the reset dialog with back or an outside tap.
          isCancelable = true
        }.show(
          fragment.childFragmentManager,
          "dialog",
        )
      }
    }
  }
}
