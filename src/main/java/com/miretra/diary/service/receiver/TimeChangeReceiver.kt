/*
 * Re-arms reminder alarms when the device clock or time zone changes by passing the context and
 * two Koin-injected dependencies to NotificationUtil.resetAlarm.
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

class TimeChangeReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Koin's inject() is lazy, so both dependencies are resolved on first access inside onReceive,
     * not when the receiver is constructed.
     */
    private val reminderRepository: ReminderItemRepository by inject()
    private val appSettingProvider: AppSettingProvider by inject()

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action matches no branch and does nothing.
        when (intent?.action) {
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                L.d("ACTION_TIME_CHANGED ACTION_TIMEZONE_CHANGED")
                NotificationUtil.resetAlarm(context, reminderRepository, appSettingProvider, 0)
            }
        }
    }
}
