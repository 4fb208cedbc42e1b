/*
 * Applies the result of the lock setup screen to AppSettingProvider for LockSettingFragment, and
 * reports the developer-mode flag.
 */
package com.miretra.diary.ui.settings.lock

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.miretra.diary.settings.AppSettingProvider

class LockSettingViewModel(
  application: Application,
  private val appSettingProvider: AppSettingProvider
) : AndroidViewModel(application) {

  fun handleActivityResult(
    requestCode: Int,
    resultCode: Int
  ) {
    // Only REQUEST_LOCK_SETTING is handled, so other request codes change nothing; RESULT_OK turns
    // the lock on, and any other result, including cancel, turns it off.
    when (requestCode) {
      LockSettingFragment.REQUEST_LOCK_SETTING -> {
        when (resultCode) {
          Activity.RESULT_OK -> {
            appSettingProvider.isLocked = true
            appSettingProvider.isFingerPrintLocked = appSettingProvider.isFingerPrintLocked
          }
          else -> {
            appSettingProvider.isLocked = false
            appSettingProvider.isFingerPrintLocked = appSettingProvider.isFingerPrintLocked
          }
        }
      }
    }
  }

  fun isDeveloperMode(): Boolean {
    return appSettingProvider.isDevelopMode
  }
}
