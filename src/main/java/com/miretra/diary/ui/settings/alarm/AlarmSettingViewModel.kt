/*
 * View model for the reminder settings screen, holding AppSettingProvider. It turns an activity
 * result into the app's lock setting and exposes the developer-mode flag.
 */
package com.miretra.diary.ui.settings.alarm

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.miretra.diary.settings.AppSettingProvider

class AlarmSettingViewModel(
    application: Application,
    private val appSettingProvider: AppSettingProvider
) : AndroidViewModel(application) {

    fun handleActivityResult(requestCode: Int, resultCode: Int) {
        when (requestCode) {
            // Only request code 33 is handled; any other request code leaves the settings
            // unchanged.
            33 ->
                when (resultCode) {
                    // RESULT_OK turns the lock on; every other result code, cancel included, turns
                    // it off.
                    Activity.RESULT_OK -> {
                        appSettingProvider.run {
                            isLocked = true
                            isFingerPrintLocked = isFingerPrintLocked
                        }
                    }
                    else -> {
                        appSettingProvider.run {
                            isLocked = false
                            isFingerPrintLocked = isFingerPrintLocked
                        }
                    }
                }
        }
    }

    /**
     * A getter with no backing field, so every read asks the provider again.
     */
    val isDeveloperMode get() = appSettingProvider.isDevelopMode
}
