/*
 * Drives log out end to end through SettingViewModel under Robolectric. The test seeds a created
 * user, a tagged diary entry with its tag, and the lock and sync settings. It then observes
 * logOutAccountObserve with a resumed owner and pumps the main looper until a success value
 * arrives. Afterwards the user must be signed out, both Room tables must read empty, and the lock,
 * password, uid and sync time must be back to false, empty strings and zero. Koin and Firebase
 * instances are cleared after each test, so the next provider start registers afresh.
 */
package com.miretra.diary

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSource
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.settings.SettingViewModel
import garbenex.lib.utils.resource.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import kotlin.concurrent.thread

/** Log out (settings mode 18 -> SwitchAction 19): sign out, wipe the Room tables, reset the settings. */
@RunWith(RobolectricTestRunner::class)
class LogOutTest {
	@Before
	fun start() {
		// Acquiring a client makes Robolectric create the diary content provider, whose start
		// fills the Koin container that the test reads through GlobalContext.
		RuntimeEnvironment.getApplication().contentResolver
			.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
	}

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	// Room refuses the main thread
	private fun <T> io(f: () -> T): T { var r: Result<T>? = null; thread { r = runCatching(f) }.join(); return r!!.getOrThrow() }

	@Test
	fun logOutSignsOutEmptiesTheTablesAndResetsTheSettings() {
		val koin = GlobalContext.get()
		val diaries = koin.get<DiaryItemLocalDataSource>()
		val tags = koin.get<TagItemLocalDataSource>()
		val settings = koin.get<AppSettingProvider>()
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.c", "secret1")
		io { diaries.insert(DiaryItem(LocalDate.now()).apply { this.tags = listOf("walk") }); tags.insert(TagItem("walk")) }
		settings.isLocked = true
		settings.lockEncryptPassword = "x"
		settings.lastUid = FirebaseAuth.getInstance().currentUser!!.uid
		settings.diaryItemLastModifiedTime = 5

		val owner = object : LifecycleOwner {
			// The registry is already RESUMED, so the LiveData observer is active and receives
			// values as soon as they are posted.
			override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
		}
		val results = mutableListOf<Resource<Unit>>()
		koin.get<SettingViewModel>().logOutAccountObserve(owner) { results += it }
		// Runs up to 300 rounds of about 10 ms, roughly 3 s in all. Each round runs queued
		// main-looper work and then sleeps so that background work can progress. return@repeat
		// only ends the current round, so the rounds after a success do nothing.
		repeat(300) {
			if (results.any { it.isSuccess() }) return@repeat
			shadowOf(Looper.getMainLooper()).idle()
			Thread.sleep(10)
		}

		// last() throws if no value ever arrived, and the check also fails if the final value is
		// not a success.
		assertTrue(results.last().isSuccess())
		assertNull(FirebaseAuth.getInstance().currentUser)
		assertTrue(io { diaries.getList().isEmpty() && tags.getList().isEmpty() })
		assertFalse(settings.isLocked)
		assertEquals("", settings.lockEncryptPassword)
		assertEquals("", settings.lastUid)
		assertEquals(0L, settings.diaryItemLastModifiedTime)
	}
}
