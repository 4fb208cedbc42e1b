/*
 * Tests the daily reminder chain from the settings screen to the notification under Robolectric,
 * with helpers playing the system's parts. waitFor pumps the main looper and polls. io runs Room
 * calls off the main thread. runJob calls the JobIntentService's onHandleWork directly, and settle
 * replays the CANCEL and CREATE jobs after a reschedule so the shadow AlarmManager holds the
 * current reminder's alarm. The first test follows one reminder through firing, a day with an
 * entry, boot, a time change and switching off and on. The second checks scheduling across
 * midnight.
 */
package com.miretra.diary

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.JobIntentService
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import com.google.firebase.FirebaseApp
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.service.AlarmJobIntentService
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.settings.SettingFragment
import com.miretra.diary.ui.settings.alarm.AlarmSettingFragment
import com.miretra.diary.ui.settings.preference.CustomSwitchPreference
import com.miretra.diary.ui.settings.preference.TimePickerPreference
import com.miretra.diary.util.NotificationUtil
import garbenex.lib.utils.extension.toTimestamp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import java.util.TimeZone
import kotlin.concurrent.thread

/** The daily reminder: settings screen -> ReminderItem -> AlarmManager -> AlarmReceiver -> notification. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
	private val app = RuntimeEnvironment.getApplication()
	/**
	 * These are getters, so each use fetches the system service again and wraps it in its shadow.
	 */
	private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
	private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
	/**
	 * Saved so that tearDown can restore the zone that the second test replaces.
	 */
	private val zone = TimeZone.getDefault()
	private lateinit var reminders: ReminderItemRepository
	private lateinit var settings: AppSettingProvider

	@Before
	fun start() {
		app.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		reminders = GlobalContext.get().get()
		settings = GlobalContext.get().get()
	}

	@After
	fun tearDown() {
		TimeZone.setDefault(zone)
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	/**
	 * Returns the first non-null result of what, polling up to 300 times about 10 ms apart before
	 * failing. The looper is idled before each poll, so posted callbacks have run when what
	 * checks.
	 */
	private fun <T> waitFor(what: () -> T?): T {
		repeat(300) {
			shadowOf(Looper.getMainLooper()).idle()
			what()?.let { return it }
			Thread.sleep(10)
		}
		throw AssertionError("timed out")
	}

	// Room refuses the main thread; the app reads these on its IO threads
	private fun <T> io(f: () -> T): T { var r: Result<T>? = null; thread { r = runCatching(f) }.join(); return r!!.getOrThrow() }

	/**
	 * Fired reminders stay in the table with isDeleted set, as the first test waits for, so they
	 * are filtered out here.
	 */
	private fun active() = io { reminders.getList().filter { !it.isDeleted } }

	// The system's part: JobScheduler runs the work resetAlarm enqueued on AlarmJobIntentService.
	private fun runJob(action: String, id: Long) {
		// A fresh service is built each time through create(), so its onCreate has run before the
		// work is handed to it.
		val service = Robolectric.buildService(AlarmJobIntentService::class.java).create().get()
		// onHandleWork is protected, so reflection opens it. It is invoked on a worker thread, as
		// a JobIntentService runs its work off the main thread.
		val work = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
		io { work.invoke(service, Intent(action).putExtra("id", id)) }
	}

	// Settings -> Notifications from the app's start; the switch row is tapped when it shows the other state, then Save.
	private fun scheduleFromSettingsScreen(enable: Boolean, hour: Int, minute: Int) {
		// setup() takes the activity through create, start and resume, so the nav host exists
		// before navigating.
		val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
		val nav = activity.findNavController(R.id.main_nav_host_fragment)
		nav.navigate(R.id.wrapSettingFragment)
		// Looks inside the current destination of the activity's nav host, then at the fragments
		// that destination shows. The result is null until navigation has happened, so waitFor
		// keeps retrying.
		fun <T : Fragment> shown(type: Class<T>) = waitFor {
			activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment
				?.childFragmentManager?.fragments?.filterIsInstance(type)?.firstOrNull()
		}
		// The click goes through the preference's own handler, which opens the alarm screen the
		// next line waits for.
		shown(SettingFragment::class.java).findPreference<Preference>("preferences_notification")!!.performClick()
		val fragment = shown(AlarmSettingFragment::class.java)
		fragment.findPreference<TimePickerPreference>("preferences_alarm_time_picker")!!.setTime(hour, minute)
		val switch = fragment.findPreference<CustomSwitchPreference>("preferences_alarm_switch")!!
		// The switch is toggled only when it differs from the wanted state, by tapping its list
		// row as a user would. The assert confirms the tap flipped it, and idle runs any work the
		// change posted.
		if (switch.isChecked != enable) {
			val row = (fragment.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(switch)
			fragment.listView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
			assertEquals(enable, switch.isChecked)
			shadowOf(Looper.getMainLooper()).idle()
		}
		// clickMenuItem returns false when the menu has no handled save item, which fails the
		// test.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.save))
	}

	// resetAlarm enqueued CANCEL for every earlier reminder and CREATE for the new one (if any)
	private fun settle(before: List<ReminderItem>, enabled: Boolean = true): ReminderItem? {
		val old = before.map { it.id!! }
		// When enabled, waits for an active reminder whose id was not active before, meaning the
		// one the reschedule created. When disabled, no new reminder is expected.
		val item = if (enabled) waitFor { active().firstOrNull { it.id !in old } } else null
		// The CANCEL jobs run before CREATE, so stale alarms are removed before the new one is
		// set.
		old.forEach { runJob("CANCEL", it) }
		item?.let { runJob("CREATE", it.id!!) }
		return item
	}

	/**
	 * Matches on the id extra saved in each alarm's PendingIntent, where -1 marks a missing extra.
	 * singleOrNull gives null when none matches or when more than one does.
	 */
	private fun alarmFor(item: ReminderItem) =
		alarms.scheduledAlarms.singleOrNull { shadowOf(it.operation).savedIntent.getLongExtra("id", -1) == item.id }

	@Test
	fun savedReminderSetsTheAlarmWhichNotifiesOnlyWithoutAnEntryTodayAndIsSetAgainOrCancelled() {
		scheduleFromSettingsScreen(true, 21, 30)
		val item = settle(emptyList())!!
		val now = LocalDateTime.now()
		// For example, at 22:00 the 21:30 time has already passed, so the trigger is 21:30
		// tomorrow; at 20:00 it is 21:30 today.
		val expected = now.withHour(21).withMinute(30).withSecond(0).withNano(0).let { if (it.isBefore(now)) it.plusDays(1) else it }
		assertEquals(expected, item.time)
		// The time is stored as minutes after midnight, so 21 * 60 + 30 = 1290.
		assertEquals(1290, settings.notificationWriteDiaryTime)
		// single() also asserts that exactly one alarm is scheduled.
		val alarm = alarms.scheduledAlarms.single()
		assertEquals(expected.toTimestamp(), alarm.triggerAtTime)

		// the alarm fires: no entry today -> notification opening MainActivity, item marked, next alarm set
		alarms.fireAlarm(alarm)
		val shown = waitFor { notifications.allNotifications.firstOrNull() }
		assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
		// takeIf turns false into null, so waitFor keeps polling until the fired reminder is
		// flagged deleted.
		waitFor { io { reminders.getById(item.id!!)!!.isDeleted }.takeIf { it } }
		// With no old ids, settle takes the first active reminder, which is the next one because
		// the fired one is now flagged deleted.
		val next = settle(emptyList())!!
		assertTrue(alarmFor(next) != null)

		// an entry written today: the alarm shows nothing (and sets the next one)
		(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
		io { GlobalContext.get().get<DiaryItemLocalDataSource>().insert(DiaryItem(LocalDate.now())) }
		alarms.fireAlarm(alarmFor(next)!!)
		// Waits for a reminder other than next, which also idles the looper, so any notification
		// this firing posted would be showing by the check below.
		var last = settle(listOf(next))!!
		assertTrue(notifications.allNotifications.isEmpty())

		// boot (after the first Firebase set-up) and a time change set it again
		settings.setFirebaseFirstInitComplete()
		// Each broadcast should produce a new reminder. last tracks the newest one, so the
		// following settle cancels it.
		listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED).forEach { action ->
			app.sendBroadcast(Intent(action))
			last = settle(listOf(last))!!
			assertTrue(alarmFor(last) != null)
		}

		// turned off through its row: the alarm is cancelled and none is set; on again: set again
		scheduleFromSettingsScreen(false, 21, 30)
		// With enabled false, no new reminder is awaited and only last's CANCEL job is replayed.
		settle(listOf(last), enabled = false)
		assertTrue(alarms.scheduledAlarms.isEmpty())
		assertTrue(active().isEmpty())
		scheduleFromSettingsScreen(true, 20, 15)
		assertTrue(alarmFor(settle(emptyList())!!) != null)
		// 20 * 60 + 15 = 1215 minutes after midnight.
		assertEquals(1215, settings.notificationWriteDiaryTime)
	}

	@Test
	fun aTimeAlreadyPassedTodayIsSetForTomorrowAcrossMidnight() {
		// a zone in which it is now 23:58
		val utc = LocalDateTime.ofInstant(Instant.now(), ZoneOffset.UTC)
		// Computes the minutes from UTC now to 23:58, folded into the range -12 h to +12 h. For
		// example, at 10:00 UTC, 1438 - 600 = 838 is above 720, so the offset becomes -602. That
		// gives a GMT-10:02 zone, where it is 23:58 on the previous day.
		var offset = (23 * 60 + 58) - (utc.hour * 60 + utc.minute)
		if (offset > 12 * 60) offset -= 24 * 60
		if (offset < -12 * 60) offset += 24 * 60
		// Builds a custom GMT±hh:mm zone from the sign, the hours and the leftover minutes.
		// tearDown restores the saved zone.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", if (offset < 0) "-" else "+", Math.abs(offset) / 60, Math.abs(offset) % 60)))
		val today = LocalDate.now()

		settings.isNotificationWriteDiaryEnable = true
		fun scheduled(minutes: Int): ReminderItem {
			// Setting the minutes directly stands in for the screen. resetAlarm then rebuilds the
			// reminder from these settings.
			settings.notificationWriteDiaryTime = minutes
			val before = active()
			NotificationUtil.resetAlarm(app, reminders, settings, 0)
			return settle(before)!!
		}
		// 23:59 is still ahead of 23:58, so it stays today. 00:00 has already passed, so it moves
		// to the start of tomorrow.
		assertEquals(today.atTime(23, 59), scheduled(23 * 60 + 59).time)
		assertEquals(today.plusDays(1).atStartOfDay(), scheduled(0).time)
	}
}
