/*
 * Supports the account settings screen. It starts account deletion and hands the outcome to a
 * caller's observer, and it updates the lock flag from an activity result. It also reports the
 * developer-mode flag, reading it from AppSettingProvider.
 */
package com.miretra.diary.ui.settings.account

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Observer
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.domain.DeleteAccountItemTask
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.utils.resource.Resource

class AccountSettingViewModel(
    application: Application,
    private val settingProvider: AppSettingProvider
) : AndroidViewModel(application) {
    fun deleteAccountObserve(
        observer: Observer<Resource<Unit>>
    ) {
        // Every call builds a new task with Unit as input, so repeated calls start separate
        // deletions.
        DeleteAccountItemTask(Unit).observeResultOnce(observer)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int) {

        // Only request code 33 changes settings, and any other code leaves them untouched.
        if (requestCode == 33) {
            // RESULT_OK turns the lock on. Any other result, including a cancel, turns it off.
            if (resultCode == AppCompatActivity.RESULT_OK) {
                settingProvider.isLocked = true
                settingProvider.isFingerPrintLocked =
                    settingProvider.isFingerPrintLocked
            } else {
                settingProvider.isLocked = false
                settingProvider.isFingerPrintLocked =
                    settingProvider.isFingerPrintLocked
            }
        }
    }

    fun isDeveloperMode(): Boolean {
        return settingProvider.isDevelopMode
    }
}
