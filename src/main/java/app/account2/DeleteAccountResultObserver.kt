/*
 * Handles the deletion result: success clears isLoginSkip and restarts the activity, an error logs
 * its exception, and any other state is ignored.
 */
package app.account2

import androidx.lifecycle.Observer
import com.miretra.diary.ui.settings.account.AccountSettingFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.restartActivity
import garbenex.lib.utils.resource.Resource

// the account deletion's result: restart into login
class DeleteAccountResultObserver(
  private val fragment: AccountSettingFragment,
) : Observer<Resource<Unit>> {
  override fun onChanged(value: Resource<Unit>) {
    val resource = value
    val f = fragment
    if (resource.isSuccess()) {
      L.d("SUCCESS")
      // Set before restartActivity, so the restarted screen already sees login as not skipped.
      f.settingProvider.value.isLoginSkip = false
      f.restartActivity()
    } else if (resource.isError()) {
      L.e(resource.exception)
    }
  }
}
