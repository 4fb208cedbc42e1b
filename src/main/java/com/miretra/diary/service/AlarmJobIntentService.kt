/*
 * Schedules or cancels a reminder alarm as queued background work. Callers enqueue an intent whose
 * action is CREATE or CANCEL and whose Long "id" extra names the reminder. onHandleWork builds a
 * broadcast PendingIntent to AlarmReceiver keyed by that id. It then either looks up the reminder
 * and sets an RTC wakeup alarm at its time, or deletes the reminder and cancels the alarm.
 */
package com.miretra.diary.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.JobIntentService
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.service.receiver.AlarmReceiver
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.toTimestamp
import org.koin.android.ext.android.inject

@RequiresApi(Build.VERSION_CODES.M)
class AlarmJobIntentService : JobIntentService() {

    val reminderRepository by inject<ReminderItemRepository>()

    override fun onHandleWork(intent: Intent) {
        val action = intent.action
        // A missing extra yields -1.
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

            // The request code is the id truncated to Int, so CREATE and CANCEL for the same id
            // build a matching PendingIntent; that match lets am.cancel remove the earlier alarm,
            // e.g. id 7 uses request code 7 both times.
            val pi = PendingIntent.getBroadcast(this, id.toInt(), i, flag)

            val shouldCreate = action == CREATE
            if (shouldCreate) {
                L.d("CREATE")

                // TODO date 모델보다 time 을 보내는 것이 좋아보이나?
                // 페이징 역할을 하는 Flowable 을 사용 하지 않고, 아이템 하나를 직접 가져오도록 함
                reminderRepository.getById(id)?.let {
                    // No alarm is set when the reminder is not found, and set may be delivered
                    // later than the requested time.
                    am.set(AlarmManager.RTC_WAKEUP, it.time.toTimestamp(), pi)
                }
            } else if (action == CANCEL) {
                L.d("CANCEL")

                reminderRepository.deleteById(id)
                am.cancel(pi)
            }
        }
    }

    companion object {
        const val CREATE = "CREATE"
        const val CANCEL = "CANCEL"
        /**
         * Fixed job id under which JobIntentService queues every piece of work for this service.
         */
        const val JOB_ID = 1414

        val actionList = arrayListOf(
            CREATE,
            CANCEL
        )

        fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(
                context, AlarmJobIntentService::class.java, JOB_ID, work
            )
        }
    }
}
