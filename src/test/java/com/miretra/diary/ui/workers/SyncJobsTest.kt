/*
 * Robolectric tests run the app's background sync against Firebase Auth, Firestore and
 * WorkManager: entries saved while signed out are uploaded by the first-sync worker, list queries
 * pull only remote changes past a stored sync point, and a pushed message posts a notification.
 * signIn must run before remoteDiary because it sets uid, which names the signed-in user's diary
 * collection. Each test ends by removing the WorkManager delegate, Koin and the Firebase
 * instances, so the next one starts from a fresh app.
 */
package com.miretra.diary.ui.workers

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.miretra.diary.MainActivity
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.mapper.asDocument
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.concurrent.Executors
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
import org.threeten.bp.LocalDate

/** Background sync as the app starts it: the first-login upload, the sync point of list queries, push. */
@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
	private val app = RuntimeEnvironment.getApplication()
	/**
	 * Set only by signIn; reading it before then throws UninitializedPropertyAccessException.
	 */
	private lateinit var uid: String

	@Before
	fun start() {
		// Acquiring a client for this authority has Robolectric create the provider before each
		// test; the tests then read their repositories from Koin's GlobalContext, which they never
		// start themselves.
		app.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
	}

	@After
	fun tearDown() {
		// Clears the delegate that the first-sync test installs, so WorkManager.getInstance in a
		// later test does not return that instance.
		WorkManagerImpl.setDelegate(null)
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	/**
	 * Runs block on a new single thread and waits for its result, keeping repository calls off the
	 * test's main thread; a failure inside block comes back wrapped in an ExecutionException.
	 */
	private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
	/**
	 * Polls at most 100 times, idling the main looper before each check and sleeping 20 ms after a
	 * miss; it returns without failing after about two seconds, so callers assert afterwards.
	 */
	private fun until(done: () -> Boolean) {
		for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
	}
	private fun signIn(email: String) {
		// Idling the main looper lets the returned Task complete, so currentUser is set when uid
		// is read.
		FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1"); shadowOf(Looper.getMainLooper()).idle()
		uid = FirebaseAuth.getInstance().currentUser!!.uid
	}
	/**
	 * Path user_data/<uid>/diary, in which each document id is a diary item's id.
	 */
	private fun remoteDiary() = FirebaseFirestore.getInstance().collection("user_data").document(uid).collection("diary")

	@Test
	fun entriesWrittenSignedOutReachFirestoreThroughTheFirstSyncWorker() {
		val repo = GlobalContext.get().get<DiaryItemRepository>()
		val one = DiaryItem(LocalDate.of(2024, 5, 1)); val two = DiaryItem(LocalDate.of(2024, 5, 2))
		// The entries are stored locally before anyone signs in, so only the worker can put them
		// in Firestore.
		io { repo.insert(one, two) }
		signIn("first@example.com")
		// WorkManager.getInstance returns this delegate, which is built with a default
		// Configuration.
		WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))

		val request = OneTimeWorkRequest.Builder(FirestoreFirstSyncWorker::class.java).build()
		val workManager = WorkManager.getInstance(app).apply { enqueue(request) }
		until { workManager.getWorkInfoById(request.id).get()?.state == WorkInfo.State.SUCCEEDED }

		assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()!!.state)
		// Both local ids must appear as document ids under the user's diary, and no other ids.
		assertEquals(setOf(one.id, two.id), remoteDiary().get().result.documents.map { it.id }.toSet())
	}

	/** A list query takes only documents modified after the sync point, and moves the point to the last one. */
	@Test
	fun listQueryFetchesOnlyChangesAfterTheSyncPoint() {
		val repo = GlobalContext.get().get<DiaryItemRepository>()
		val settings = GlobalContext.get().get<AppSettingProvider>()
		signIn("reader@example.com")
		val first = DiaryItem(LocalDate.of(2024, 6, 1)).apply { title = "First" }
		// Later is modified one hour after first, so it lies past the sync point that the first
		// query leaves at first's time.
		val later = DiaryItem(LocalDate.of(2024, 6, 2)).apply { title = "Later"; modifiedTime = first.modifiedTime.plusHours(1) }
		remoteDiary().document(first.id).set(first.asDocument())
		// The first query starts from the stored sync point and copies first into the local
		// database.
		repo.getListAsLiveDataWithRemote(settings.diaryItemLastModifiedTime).observeForever { }
		until { io { repo.getById(first.id) } != null }

		// Only the title changes and modifiedTime does not, so this document is not past the new
		// sync point.
		remoteDiary().document(first.id).set(first.apply { title = "Unseen" }.asDocument())
		remoteDiary().document(later.id).set(later.asDocument())
		// The setting is read again here and now holds first's modified time.
		repo.getListAsLiveDataWithRemote(settings.diaryItemLastModifiedTime).observeForever { }
		until { io { repo.getById(later.id) } != null }

		// The local row keeps its old title, which shows the unchanged document was not fetched
		// again.
		assertEquals("First", io { repo.getById(first.id) }!!.title)
		// The sync point has moved to the newest fetched document, converted to the long that is
		// stored.
		assertEquals(LocalDateTimeConverter.localDateTimeToLong(later.modifiedTime), settings.diaryItemLastModifiedTime)
	}

	@Test
	fun pushedMessageShowsANotificationThatOpensMainActivity() {
		// Setting the package restricts resolution to the app's own service that declares this
		// action; the title extra carries the message.
		val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName).putExtra("title", "Hello")
		// single() fails unless exactly one service declares the action.
		val declared = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo.name
		@Suppress("UNCHECKED_CAST")
		Robolectric.buildService(Class.forName(declared) as Class<Service>, intent).create().startCommand(0, 1)

		// Exactly one notification must be posted for the one message.
		val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
		val opens = shadowOf(notification.contentIntent)
		// The pushed title shows up as the notification's text extra.
		assertEquals("Hello", notification.extras.getString("android.text"))
		assertEquals(MainActivity::class.java.name, opens.savedIntent.component!!.className)
		// The content PendingIntent must carry the FLAG_IMMUTABLE bit.
		assertTrue(opens.flags and PendingIntent.FLAG_IMMUTABLE != 0)
	}
}
