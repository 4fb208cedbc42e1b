/*
 * Handles the same CREATE and CANCEL alarm actions as AlarmJobIntentService, but as an
 * IntentService on its worker thread. CREATE uses setExactAndAllowWhileIdle, so the alarm fires at
 * the reminder time even while the device is idle.
 */
package com.miretra.diary.service

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.service.receiver.AlarmReceiver
import garbenex.lib.utils.extension.toTimestamp
import org.koin.android.ext.android.inject

/**
 * 알람을 예약하고 삭제하는 서비스
 */
class AlarmService : IntentService("AlarmService") {

    val reminderRepository by inject<ReminderItemRepository>()

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            val id = intent.getLongExtra("id", -1L)

            if (action != null && actionList.contains(action)) {
                val am = getSystemService(ALARM_SERVICE) as AlarmManager
                val i = Intent(this, AlarmReceiver::class.java)
                i.putExtra("id", id)

                val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                // The request code is id.toInt(), so CREATE and CANCEL for one id resolve the same
                // PendingIntent; ids outside Int range wrap, e.g. 4294967297 becomes 1.
                val pi = PendingIntent.getBroadcast(this, id.toInt(), i, flag)

                val shouldCreate = action == CREATE
                val shouldCancel = action == CANCEL
                if (shouldCreate) {
                    // TODO date 모델보다 time 을 보내는 것이 좋아보이나?
                    // 페이징 역할을 하는 Flowable 을 사용 하지 않고, 아이템 하나를 직접 가져오도록 함
                    reminderRepository.getById(id)?.let {
                        // Nothing is scheduled when the repository has no reminder for the id; the
                        // reminder time is converted with toTimestamp for RTC_WAKEUP.
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, it.time.toTimestamp(), pi)
                    }
                } else if(shouldCancel) {
                    reminderRepository.deleteById(id)
                    // Cancelling needs an equal PendingIntent, and the id extra plays no part in
                    // that match, only the target component and the request code.
                    am.cancel(pi)
                }
            }
        }
    }

    companion object {
        const val CREATE = "CREATE"
        const val CANCEL = "CANCEL"

        val actionList = arrayListOf(
            CREATE,
            CANCEL
        )
    }
}
