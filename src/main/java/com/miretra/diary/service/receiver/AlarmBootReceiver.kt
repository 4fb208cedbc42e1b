/*
 * Rebuilds reminder alarms when the system reports a finished boot or a package being added,
 * changed or replaced. It does this by passing the injected reminder repository and settings to
 * NotificationUtil.resetAlarm with a final argument of 0. Nothing is rescheduled until the
 * settings flag firebaseFirstInitComplete is set, so events that arrive earlier are only logged.
 * All five handled actions take the same path, and any other action falls through the when with no
 * effect.
 */
package com.miretra.diary.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.util.NotificationUtil

import garbenex.lib.log.logger.L

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AlarmBootReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin, so the first-init check in onReceive is
     * what first triggers injection.
     */
    private val settingProvider by inject<AppSettingProvider>()
    private val reminderItemRepository by inject<ReminderItemRepository>()

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        L.d("ACTION : $action")

        if (!settingProvider.firebaseFirstInitComplete) {
            L.d("Not firstRemoteFetched yet")
            return
        }

        // The intent's data is never inspected, so a package broadcast that reaches this receiver
        // triggers a full reset whichever package it names.
        when (action) {
            Intent.ACTION_PACKAGE_REPLACED -> {
                L.d("ACTION_PACKAGE_REPLACED")
                NotificationUtil.resetAlarm(context, reminderItemRepository, settingProvider, 0)
            }
            Intent.ACTION_PACKAGE_CHANGED -> {
                L.d("ACTION_PACKAGE_CHANGED")
                NotificationUtil.resetAlarm(context, reminderItemRepository, settingProvider, 0)
            }
            Intent.ACTION_BOOT_COMPLETED -> {
                L.d("ACTION_BOOT_COMPLETED")
                NotificationUtil.resetAlarm(context, reminderItemRepository, settingProvider, 0)
            }
            Intent.ACTION_PACKAGE_ADDED -> {
                L.d("ACTION_PACKAGE_ADDED")
                NotificationUtil.resetAlarm(context, reminderItemRepository, settingProvider, 0)
            }
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                L.d("ACTION_MY_PACKAGE_REPLACED")
                NotificationUtil.resetAlarm(context, reminderItemRepository, settingProvider, 0)
            }
        }
    }
}
