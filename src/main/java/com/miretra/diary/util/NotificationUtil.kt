/*
 * Builds, posts and cancels the app's notifications and schedules reminder alarms, all through
 * static companion methods. showNotification and notifyNotification post a notification and then
 * call createGroupSummaryNotificationIfNeeded, which posts one tagged summary under a fixed id
 * whenever any notification with the shared group key is active. The cancel path removes a
 * notification with or without the custom tag and then drops the summary once a single grouped
 * notification is left. resetAlarm cancels one reminder type's alarms on a background coroutine
 * and inserts a new daily diary reminder whose alarm it then starts.
 */
package com.miretra.diary.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder

import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.service.AlarmJobIntentService
import com.miretra.diary.service.AlarmService
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.splash.SplashFragmentDirections

import garbenex.lib.log.logger.L
import garbenex.lib.utils.util.PlatformUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.LocalDateTime

class NotificationUtil {

    companion object {

        /**
         * Channel used only by the group summary, created with low importance and no sound so the
         * summary itself does not alert.
         */
        const val BOM_DIARY_DUMMY_CHANNEL_ID = "bom_diary_dummy_channel_id"
        /**
         * Channel for every notification built by showNotification, created with high importance,
         * lights, vibration and a badge.
         */
        const val BOM_DIARY_DEFAULT_CHANNEL_ID = "bom_diary_default_channel_id"

        /**
         * Shared by showNotification posts and the summary; both summary helpers count active
         * notifications by this key.
         */
        const val BOM_DIARY_GROUP_KEY = "bom_diary_group_key"
        /**
         * The summary is posted under this tag together with BOM_DIARY_GROUP_NOTIFY_ID, and
         * dismissNotificationWithTag checks for this tag to pick the matching cancel call.
         */
        const val BOM_DIARY_CUSTOM_NOTIFICATION_TAG = "bom_diary_custom_notification_tag"
        const val BOM_DIARY_GROUP_NOTIFY_ID = 538444293

        const val NOTIFY_GOOGLE_DRIVE = 100
        const val NOTIFY_GRANT = 101

        /**
         * Fixed id for makeStatusNotification, so each new status message replaces the previous
         * one instead of stacking.
         */
        const val NOTIFY_BACKGROUND = 102
        const val THEDAY_BACKGROUND_CHANNEL_ID = "bom_diary_background_channel_id"

        /**
         * Posts a notification that opens the bottom navigation destination, then makes sure the
         * group summary exists when grouping applies.
         */
        @JvmStatic
        fun showNotification(
            context: Context,
            title: String?,
            message: String?,
            notiId: Int,
            time: Long,
            isHeadUp: Boolean
        ) {
            // Builds a synthetic back stack from main_navigation and passes the same arguments the
            // splash-to-bottom-nav action carries.
            val pendingIntent = NavDeepLinkBuilder(context)
                .setGraph(R.navigation.main_navigation)
                .setDestination(R.id.bottomNavFragment)
                .setArguments(SplashFragmentDirections.actionSplashFragmentToBottomNavFragment().arguments)
                .createPendingIntent()

            // Read once so the builder setup and the summary step after posting agree on whether
            // grouping applies.
            val api24 = PlatformUtil.overN()

            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The channel must exist before a builder is created with its id; the else branch uses
            // the builder constructor that takes no channel.
            val builder = if (PlatformUtil.overO()) {

                val notificationChannel = NotificationChannel(
                    BOM_DIARY_DEFAULT_CHANNEL_ID,
                    context.getString(R.string.notification_channel_normal_title),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = context.getString(R.string.notification_channel_normal_description)
                    enableLights(true)
                    enableVibration(true)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(true)
                }

                manager.createNotificationChannel(notificationChannel)

                NotificationCompat.Builder(context, notificationChannel.id)
            } else {
                NotificationCompat.Builder(context)
            }.run {
                // Provisional value; the api24 branch below sets auto-cancel again.
                setAutoCancel(true)
                val color = ContextCompat.getColor(context, R.color.colorAccent)
                setColor(color)
                setWhen(time)
                setSmallIcon(R.drawable.notification_icon)
                setContentIntent(pendingIntent)

                if (!message.isNullOrEmpty()) {
                    setContentText(message)
                    setTicker(message)
                    setStyle(NotificationCompat.BigTextStyle().bigText(message))
                }

                // Both branches set PRIORITY_MAX, and on channel platforms the channel importance
                // governs instead; the head-up case adds a pattern that waits 200 ms, vibrates 200
                // ms and pauses 200 ms.
                if (isHeadUp) {
                    priority = NotificationCompat.PRIORITY_MAX
                    setVibrate(longArrayOf(200, 200, 200))
                } else {
                    priority = NotificationCompat.PRIORITY_MAX
                }

                if (!TextUtils.isEmpty(title)) {
                    setContentTitle(title)
                }

                // Grouped children stay after a tap, so they are removed through
                // cancelNotification, which also takes care of the summary; without grouping a tap
                // clears the notification.
                if (api24) {
                    setGroup(BOM_DIARY_GROUP_KEY)
                    setAutoCancel(false)
                } else {
                    setAutoCancel(true)
                }
            }

            // A failing notify is caught and handed to L.e, so the summary step below still runs.
            try {
                manager.notify(notiId, builder.build())

            } catch (e: Exception) {
                L.e(e)
            }

            // Runs after the child is posted so the active-notification scan can see it and create
            // the summary on the first post.
            if (api24) {

                //group process
                createGroupSummaryNotificationIfNeeded(context, manager)
            }
        }

        /**
         * Posts the summary when at least one active notification carries the group key;
         * notificationCount is only ever 0 or 1 because the scan stops at the first match.
         */
        @JvmStatic
        fun createGroupSummaryNotificationIfNeeded(
            context: Context,
            notificationManager: NotificationManager
        ) {

            if (PlatformUtil.overN()) {
                val statusBarNotifications: Array<StatusBarNotification?> = notificationManager.activeNotifications
                val notificationCount = statusBarNotifications
                    .firstOrNull { it?.notification?.group == BOM_DIARY_GROUP_KEY }
                    ?.let { 1 }
                    ?: 0

                L.d("notificationCount = $notificationCount")

                if (notificationCount > 0) {
                    L.d("create GroupSummary")
                    val builder: NotificationCompat.Builder = createGroupNotificationBuilder(
                        context,
                        notificationManager
                    )

                    // Request code 0 with a plain MainActivity intent; on S and later the
                    // PendingIntent is mutable, earlier FLAG_UPDATE_CURRENT refreshes any existing
                    // one.
                    val startActivityIntent = PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, MainActivity::class.java),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    builder.setColor(ContextCompat.getColor(context, R.color.colorAccent))
                    builder.setContentIntent(startActivityIntent)
                    builder.setAutoCancel(false)
                    // Reusing the same tag and id replaces an existing summary instead of adding a
                    // second one.
                    notificationManager.notify(
                        BOM_DIARY_CUSTOM_NOTIFICATION_TAG,
                        BOM_DIARY_GROUP_NOTIFY_ID,
                        builder.build()
                    )
                }
            }
        }

        /**
         * Creates the low-importance summary channel only when it is missing, then returns a
         * builder marked as summary of BOM_DIARY_GROUP_KEY; the caller adds colour, intent and
         * auto-cancel.
         */
        private fun createGroupNotificationBuilder(
            applicationContext: Context,
            notificationManager: NotificationManager
        ): NotificationCompat.Builder {

            val builder = if (PlatformUtil.overO()) {
                if (notificationManager.getNotificationChannel(BOM_DIARY_DUMMY_CHANNEL_ID) == null) {
                    applicationContext.applicationContext.also {
                        L.d("")
                        if (PlatformUtil.overO()) {
                            val dummyChannel = NotificationChannel(
                                BOM_DIARY_DUMMY_CHANNEL_ID,
                                it.getString(R.string.notification_channel_group_title),
                                NotificationManager.IMPORTANCE_LOW
                            )
                            dummyChannel.setSound(null, null)
                            dummyChannel.description = it.getString(R.string.notification_channel_group_description)
                            dummyChannel.enableLights(false)
                            dummyChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                            dummyChannel.setShowBadge(false)
                            notificationManager.createNotificationChannel(dummyChannel)
                        }
                    }
                }
                NotificationCompat.Builder(applicationContext, BOM_DIARY_DUMMY_CHANNEL_ID).setCategory("reminder")
            } else {
                // Without channels the summary's prominence comes from this default priority.
                NotificationCompat.Builder(applicationContext).setPriority(NotificationCompat.PRIORITY_DEFAULT)
            }

            builder.run {
                setGroup(BOM_DIARY_GROUP_KEY)
                setGroupSummary(true)
                setSmallIcon(R.drawable.notification_icon)
            }

            return builder
        }

        /**
         * Counts every active notification in the group, the summary included; exactly 1 cancels
         * the summary by its tag and id and returns true. Example: a summary plus two children
         * gives 3 and nothing is cancelled.
         */
        private fun dismissGroupSummaryNotificationIfNeeded(
            mNotificationManager: NotificationManager
        ): Boolean {

            var result = false

            if (PlatformUtil.overN()) {
                val statusBarNotifications = mNotificationManager.activeNotifications
                var notificationCount = 0

                for (i in statusBarNotifications.indices) {
                    val notification = statusBarNotifications[i]?.notification
                    if (notification != null) {
                        if (BOM_DIARY_GROUP_KEY == notification.group) {
                            notificationCount++
                        }
                    }
                }
                L.d("notificationCount = $notificationCount")

                if (notificationCount == 1) {
                    mNotificationManager.cancel(
                        BOM_DIARY_CUSTOM_NOTIFICATION_TAG,
                        BOM_DIARY_GROUP_NOTIFY_ID
                    )
                    result = true
                }
            }
            return result
        }

        /**
         * Same two steps as the public overload, for a caller that already holds the manager.
         */
        private fun cancelNotification(
            notificationId: Int,
            manager: NotificationManager
        ): Boolean {

            var result = false

            if (PlatformUtil.overN()) {
                // The dismissal result is stored first so both calls always run; the || then only
                // combines their results.
                val b = dismissNotificationWithTag(manager, notificationId)
                if (dismissGroupSummaryNotificationIfNeeded(manager) || b) {
                    result = true
                }
            }
            return result
        }

        /**
         * Removes the notification with this id, then the summary if a single grouped notification
         * remains; true if either was cancelled, and false with no action when
         * PlatformUtil.overN() is false.
         */
        @JvmStatic
        fun cancelNotification(context: Context, notificationId: Int): Boolean {

            var result = false

            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).also { nManager ->
                if (PlatformUtil.overN()) {
                    val b = dismissNotificationWithTag(nManager, notificationId)
                    if (dismissGroupSummaryNotificationIfNeeded(nManager) || b) {
                        result = true
                    }
                }
            }
            return result
        }

        /**
         * A notification is identified by tag and id together, so each active match is cancelled
         * with the custom tag when it was posted with it and untagged otherwise; true if any id
         * matched.
         */
        @JvmStatic
        fun dismissNotificationWithTag(
            nManager: NotificationManager,
            notificationId: Int
        ): Boolean {

            var result = false

            if (PlatformUtil.overN()) {
                L.e("not support group summary notification")

                nManager.activeNotifications.forEach {
                    if (it.id == notificationId) {
                        if (it.tag != null && BOM_DIARY_CUSTOM_NOTIFICATION_TAG == it.tag) {
                            L.d("tag $notificationId")
                            nManager.cancel(
                                BOM_DIARY_CUSTOM_NOTIFICATION_TAG,
                                notificationId
                            )
                        } else {
                            L.d("without tag$notificationId")
                            nManager.cancel(
                                notificationId
                            )
                        }
                        result = true
                    }
                }
            }
            return result
        }

        /**
         * Reposts a prebuilt notification under requestCode after removing any active one with
         * that id; a null notification is only logged.
         */
        @JvmStatic
        fun notifyNotification(
            context: Context,
            requestCode: Int,
            notification: Notification?
        ) {
            if (notification != null) {

                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .also { manager ->

                        dismissNotificationWithTag(manager, requestCode)

                        // Runs before the new post, so on this path a summary is created only when
                        // some grouped notification is already active.
                        createGroupSummaryNotificationIfNeeded(context, manager)
                        L.d("notifyNotification without tag $requestCode")
                        manager.notify(
                            requestCode,
                            notification
                        )
                    }
            } else {
                L.d("notification is null")
            }
        }

        /**
         * Sends the reminder id with action CREATE to AlarmJobIntentService, enqueued as work when
         * PlatformUtil.overO() is true and started directly otherwise.
         */
        @JvmStatic
        fun createAlarm(context: Context, id: Long) {
            L.d("id : $id")

            val intent = Intent(context, AlarmJobIntentService::class.java).apply {
                putExtra("id", id)
                action = "CREATE"
            }

            if (PlatformUtil.overO()) {
                AlarmJobIntentService.enqueueWork(context, intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * Same dispatch as createAlarm, with action CANCEL and an intent addressed to
         * AlarmService.
         */
        @JvmStatic
        fun cancelAlarm(context: Context, id: Long) {
            L.d("id : $id")

            val intent = Intent(context, AlarmService::class.java).apply {
                putExtra("id", id)
                action = "CANCEL"
            }

            if (PlatformUtil.overO()) {
                AlarmJobIntentService.enqueueWork(context, intent)
            } else {
                context.startService(intent)
            }

        }

        /**
         * Returns at once; the work runs in GlobalScope, tied to no lifecycle, so callers cannot
         * wait for it or cancel it.
         */
        @JvmStatic
        fun resetAlarm(context: Context, reminderItemRepository: ReminderItemRepository, settingProvider: AppSettingProvider, reminderType: Int) {
            L.i("resetAlarm type : $reminderType")
            val startTime = System.currentTimeMillis()

            GlobalScope.launch {
                // Only the repository read moves to Dispatchers.IO; items flagged isDeleted are
                // skipped, and each remaining id must be non-null or !! throws inside the
                // coroutine.
                val oldReminderItemList =
                    withContext(Dispatchers.IO) {
                        reminderItemRepository.getByReminderType(reminderType)
                    }.filter { !it.isDeleted }
                oldReminderItemList.forEach {
                    cancelAlarm(context, it.id!!)
                }

                // Old alarms are cancelled before this check, so with the setting off a reset only
                // clears them.
                if (settingProvider.isNotificationWriteDiaryEnable) {
                    val time = settingProvider.notificationWriteDiaryTime
                    // The setting is minutes since midnight, valid from 0 to 1439; 1440 or more
                    // ends the coroutine without creating a reminder.
                    if (time >= 1440) {
                        L.e("it is over then 24 hours")
                        return@launch
                    }
                    // Example: 1290 gives hour 21 and minute 30.
                    val hour = time / 60
                    val min = time % 60

                    L.d("time : $time hour : $hour minute : $min")

                    var reminderTime = LocalDateTime.now().withHour(hour).withMinute(min).withSecond(0).withNano(0)

                    // A time already passed today moves to tomorrow, so 21:30 set at 22:00
                    // schedules 21:30 on the next day.
                    if (reminderTime.isBefore(LocalDateTime.now())) {
                        reminderTime = LocalDateTime.from(reminderTime).plusDays(1)
                    }

                    // The reminder carries the requested type so the next reset finds and cancels
                    // it; the id returned by insert is the one handed to createAlarm.
                    ReminderItem().run {
                        this.reminderType = reminderType
                        this.time = reminderTime
                        title = "오늘 일기 작성하셨나요?"
                        content = ""
                        this
                    }.let {
                        reminderItemRepository.insert(it).also { id ->
                            L.d("reminderItem : $id")
                            createAlarm(context, id)
                        }
                    }

                    // Timing is measured only when a reminder was created.
                    val endTime = System.currentTimeMillis()
                    L.d("resetAllAlarm time : ${endTime - startTime}")
                }
            }
        }

        /**
         * False when notifications are off for the whole app, when the id is empty, or when the
         * channel's importance is NONE; a channel that does not exist falls back to the app-wide
         * switch, which is already known to be on.
         */
        @JvmStatic
        fun isNotificationChannelEnabled(context: Context, channelId: String): Boolean {
            return if (PlatformUtil.overO()) {
                if (TextUtils.isEmpty(channelId)) {
                    false
                } else {

                    val notificationManagerCompat = NotificationManagerCompat.from(context)
                    if (!notificationManagerCompat.areNotificationsEnabled()) {
                        return false
                    }

                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    notificationManager.getNotificationChannel(channelId)?.run {
                        importance != NotificationManager.IMPORTANCE_NONE
                    } ?: run {
                        notificationManagerCompat.areNotificationsEnabled()
                    }
                }

            } else {
                // Without channels only the app-wide switch is checked.
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }
        }

        /**
         * Reports only whether the default channel has been created, which showNotification does
         * on its first call, and not its importance; false whenever overO() is false.
         */
        @JvmStatic
        fun isDefaultNotificationChannelEnabled(notificationManager: NotificationManager): Boolean {

            val exist = if (PlatformUtil.overO()) {
                notificationManager.getNotificationChannel(BOM_DIARY_DEFAULT_CHANNEL_ID) != null
            } else {
                false
            }

            L.d("isNotificationChannelEnabled:$exist")
            return exist
        }

        /**
         * Opens the channel's settings page when a channel id is given and the app's notification
         * page otherwise.
         */
        @JvmStatic
        fun startNotificationSettingsActivity(context: Context, channelID: String?) {

            val intent = Intent().apply {
                if (PlatformUtil.overO()) {
                    if (!TextUtils.isEmpty(channelID)) {
                        action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_CHANNEL_ID, channelID)
                    } else {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    }
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                } else {
                    // Where overO() is false, SDKs above N_MR1 get the standard package extra,
                    // while older ones get the app_package and app_uid extras.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    } else {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra("app_package", context.packageName)
                        putExtra("app_uid", context.applicationInfo.uid)
                    }
                }
            }
            context.startActivity(intent)
        }

        /**
         * True if any active notification has this id whatever its tag, so a tagged notification
         * sharing the id also counts.
         */
        @JvmStatic
        fun isShowing(context: Context, notificationId: Int): Boolean {
            var result = false

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val activeNotifications: Array<StatusBarNotification> =
                notificationManager.activeNotifications
            for (notification: StatusBarNotification in activeNotifications) {
                if (notification.id == notificationId) {
                    result = true
                    break
                }
            }
            return result
        }

        /**
         * Walks the active grouped notifications and passes each content intent to L.d; nothing is
         * changed.
         */
        @JvmStatic
        fun actionGroupNotification(mNotificationManager: NotificationManager) {
            if (PlatformUtil.overN()) {
                mNotificationManager.activeNotifications.forEach {
                    val notification = it.notification

                    if (notification != null) {
                        if (BOM_DIARY_GROUP_KEY == notification.group) {
                            L.d(
                                "notification.toString() " +
                                        notification.contentIntent
                            )
                        }
                    }
                }
            }
        }



        /**
         * Posts a status message on the background channel under NOTIFY_BACKGROUND, replacing any
         * earlier one; the channel is created on each call when overO() is true.
         */
        fun makeStatusNotification(message: String, context: Context) {

            if (PlatformUtil.overO()) {
                // Create the NotificationChannel
                val notificationChannel =
                    NotificationChannel(
                        THEDAY_BACKGROUND_CHANNEL_ID,
                        "Background",
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        // No sound and a zero vibration pattern keep this default-importance
                        // channel from alerting.
                        setSound(null, null)
                        vibrationPattern = longArrayOf(0L)
                        enableVibration(false)
                    }

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                notificationManager?.createNotificationChannel(notificationChannel)
            }

            // Create the notification
            val builder = NotificationCompat.Builder(context, THEDAY_BACKGROUND_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("봄 캘린더")
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(longArrayOf(0L))

            // Show the notification
            NotificationManagerCompat.from(context).notify(NOTIFY_BACKGROUND, builder.build())
        }
    }
}
