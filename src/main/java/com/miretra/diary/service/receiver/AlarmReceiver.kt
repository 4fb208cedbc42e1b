/*
 * Handles a fired reminder alarm identified by the "id" extra. A background coroutine loads that
 * reminder and, for reminderType 0, posts a notification unless the first diary entry in the local
 * list is dated today. It then marks the reminder deleted and saves it. Afterwards resetAlarm is
 * called to schedule alarms again, whether or not a notification was shown. The whole coroutine,
 * including that reset, is skipped when the diary-write notification setting is off.
 */
package com.miretra.diary.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.util.NotificationUtil

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.toTimestamp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.LocalDate

class AlarmReceiver : BroadcastReceiver(), KoinComponent {

    private val reminderItemRepository: ReminderItemRepository by inject()
    private val diaryItemLocalDataSource: DiaryItemLocalDataSource by inject()
    private val settingProvider: AppSettingProvider by inject()

    override fun onReceive(context: Context, intent: Intent?) {

        // A missing extra yields -1, not null, so id is null only when the intent itself is null,
        // and -1 still reaches getById.
        val id = intent?.getLongExtra("id", -1)

        L.d("id : $id")

        if (id == null) return

        // onReceive returns at once; the lookup and reset run afterwards in a coroutine not bound
        // to this receiver.
        GlobalScope.launch {

            // Alarms are not rescheduled while diary reminders are disabled
            if (!settingProvider.isNotificationWriteDiaryEnable) return@launch

            val reminderInfo = withContext(Dispatchers.IO) {
                reminderItemRepository.getById(id)
            }

            // A null lookup result, such as for an unknown id, skips the notification but still
            // reaches resetAlarm.
            reminderInfo?.let {
                L.d("reminderInfo : $it")

                // Only the first list element is compared with today, so the result depends on
                // getList's ordering. With an empty list the comparison is null, != true holds,
                // and the notification is shown.
                if (it.reminderType == 0 && diaryItemLocalDataSource.getList().firstOrNull()?.date?.isEqual(LocalDate.now()) != true) {
                    NotificationUtil.showNotification(
                        context,
                        it.title,
                        it.content,
                        0,
                        it.time.toTimestamp(),
                        true,
                    )

                    // The reminder is persisted as deleted only after its notification is shown;
                    // when today's entry exists, it stays unchanged.
                    it.isDeleted = true
                    withContext(Dispatchers.IO) {
                        reminderItemRepository.update(it)
                    }
                }
            }

            NotificationUtil.resetAlarm(context, reminderItemRepository, settingProvider, 0)
        }
    }
}
