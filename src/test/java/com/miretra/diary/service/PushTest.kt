/*
 * Runs AppFirebaseMessagingService by calling onStartCommand with a messaging-event intent, in
 * place of a delivered push, and reads the result from Robolectric's shadow NotificationManager. A
 * message without a title must post nothing. Two titled messages must leave a single notification,
 * and its content intent must carry the later title. The tear-down stops Koin and clears the
 * Firebase instances so that the next test's Application can start both again.
 */
package com.miretra.diary.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message reaches AppFirebaseMessagingService, which shows it as a notification opening MainActivity. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
	private val app = RuntimeEnvironment.getApplication()

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	@Test
	fun eachMessageWithATitleIsShownWithItsOwnDataAndOneWithoutATitleShowsNothing() {
		// Acquiring and releasing a client makes Robolectric create the app's content provider,
		// which sets the app up before the service is built.
		app.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
		val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
		// Each pair becomes a string extra on the intent, and every call passes flags 0 and start
		// id 1.
		fun receive(vararg data: Pair<String, String>) =
			service.onStartCommand(Intent("com.google.firebase.MESSAGING_EVENT").apply { data.forEach { putExtra(it.first, it.second) } }, 0, 1)

		receive("body" to "no title")
		assertEquals(0, notifications.allNotifications.size)
		receive("title" to "First")
		receive("title" to "Second")
		// single() throws unless both titled messages ended up in one notification, so the second
		// must replace the first; savedIntent is the intent the PendingIntent was made from.
		val shown = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
		assertEquals("Second", shown.getStringExtra("title"))
	}
}
