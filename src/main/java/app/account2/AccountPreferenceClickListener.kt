/*
 * Routes clicks on account preferences by the kind given at construction. Kind 0 opens the profile
 * screen from the wrapper account screen. Kind 1 opens the email/password re-auth dialog and wires
 * its results to PasswordSetupAction. Any other kind asks for confirmation before deleting the
 * account. Both dialogs are shown on the fragment's child fragment manager under the tag "dialog".
 */
package app.account2

import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import callback.DialogCancelCallback
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.ReAuthEmailPasswordDialogFragment
import com.miretra.diary.ui.settings.account.AccountSettingFragment
import com.miretra.diary.ui.settings.account.WrapAccountSettingFragmentDirections
import garbenex.lib.log.logger.L

class AccountPreferenceClickListener(
  private val fragment: AccountSettingFragment,
  private val kind: Int,
) : Preference.OnPreferenceClickListener {
  /**
   * Every branch returns true, so each click is reported as handled.
   */
  override fun onPreferenceClick(preference: Preference): Boolean = when (kind) {
    0 -> {
      val navController = fragment.findNavController()

      // The check skips navigation once the controller has left the wrapper screen, for example
      // after a quick double tap, where navigate would throw because the action is not defined
      // from the new destination.
      if (navController.currentDestination?.id == R.id.wrapAccountSettingFragment) {
        navController.navigate(
          WrapAccountSettingFragmentDirections.actionWrapAccountSettingFragmentToRecordProfileFragment()
        )
      }
      true
    }
    1 -> {
      ReAuthEmailPasswordDialogFragment.newInstance().apply {
        onCancel = DialogCancelCallback(6)
        onDismiss = DialogCancelCallback(7)
        // A successful re-auth runs PasswordSetupAction kind 0 (set-password screen); a reset
        // request runs kind 1 (reset e-mail dialog).
        onSuccess = PasswordSetupAction(fragment, 0)
        onRequestResetPassword = PasswordSetupAction(fragment, 1)
      }.show(
        fragment.childFragmentManager,
        "dialog",
      )
      true
    }
    else -> {
      L.d("deleteAccountPreference Clicked")

      CustomNormalDialogFragment.newInstance(
        fragment.getString(R.string.delete_account_alert_msg),
        fragment.getString(R.string.common_confirm),
        fragment.getString(R.string.common_cancel),
      ).apply {
        // Confirming hands this dialog and the screen to ReauthDialogAction kind 2, which picks
        // the re-auth path by sign-in provider.
        onPositiveClick = ReauthDialogAction(this, fragment, 2)
      }.show(
        fragment.childFragmentManager,
        "dialog",
      )
      true
    }
  }
}
