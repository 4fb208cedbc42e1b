/*
 * Writes settings through AppSettingProviderImpl and LogSettingProviderImpl, then reads them back
 * through new instances to show they persist. It also checks the defaults of unwritten keys and
 * which keys resetSettings clears. The LiveData test registers the provider's setting observer
 * before writing and unregisters it once the values have arrived. It observes forever, so no
 * lifecycle owner is needed. Because settings.db outlives each test's Application, every test
 * starts with its rows deleted.
 */
package com.miretra.diary.settings

import android.os.Looper
import garbenex.lib.log.ui.setting.LogSettingProviderImpl
import garbenex.lib.settings.db.SettingDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings live in settings.db (AppSettingProvider) and in SharedPreferences (e.g. the log filter). */
@RunWith(RobolectricTestRunner::class)
class AppSettingProviderTest {
	private val app = RuntimeEnvironment.getApplication()

	// settings.db is a process-wide singleton that outlives each test's Application
	@Before
	fun emptySettingsDb() = SettingDatabase(app).settingItemDao().deleteAll()

	@After
	fun tearDown() = stopKoin()

	// Room refreshes its LiveData on a background thread and posts to the main looper
	private fun idleUntil(done: () -> Boolean) {
		// 300 rounds of about 10 ms give the posts roughly three seconds; on timeout it returns
		// quietly and leaves the assertions to fail.
		repeat(300) {
			// Running the queued main-looper tasks first delivers the posted values to the
			// observers before done() inspects them.
			shadowOf(Looper.getMainLooper()).idle()
			if (done()) return
			Thread.sleep(10)
		}
	}

	@Test
	fun writtenSettingsReadBackInANewProviderAndReachTheLiveData() {
		// as the Koin definition and MainActivity do
		val settings: AppSettingProvider = AppSettingProviderImpl(app)
		settings.registerSettingObserver()
		val locked = mutableListOf<Boolean>()
		val times = mutableListOf<Int>()
		// observeForever records the value the LiveData already holds, so each list starts with
		// the default and then gains the written value.
		settings.isLockedAsLiveData.observeForever { locked += it }
		settings.notificationWriteDiaryTimeAsLiveData.observeForever { times += it }

		settings.isLocked = true
		settings.appLaunchCount = 3
		settings.skipUpdateVersion = 7L
		settings.lastUid = "uid-1"
		settings.notificationWriteDiaryTime = 480
		LogSettingProviderImpl(app).logFilterLevel = "EW"
		// Waits until both lists end with the written values, because one change arriving says
		// nothing about the other.
		idleUntil { locked.lastOrNull() == true && times.lastOrNull() == 480 }
		settings.unregisterSettingObserver()

		// Exactly two emissions are expected, the default false and then true; a repeated or
		// missing emission fails here.
		assertEquals(listOf(false, true), locked)
		assertEquals(listOf(AppSettingProviderImpl.DEFAULT_ALARM_TIME, 480), times)
		// A fresh instance holds nothing from the first one, so each of these reads has to come
		// from storage.
		val again: AppSettingProvider = AppSettingProviderImpl(app)
		assertTrue(again.isLocked)
		assertEquals(3, again.appLaunchCount)
		assertEquals(7L, again.skipUpdateVersion)
		assertEquals("uid-1", again.lastUid)
		assertEquals(480, again.notificationWriteDiaryTime)
		// The log filter is kept in SharedPreferences, apart from settings.db, and a new
		// LogSettingProviderImpl still reads it back.
		assertEquals("EW", LogSettingProviderImpl(app).logFilterLevel)
	}

	@Test
	fun unwrittenSettingsGiveTheirDefaults() {
		val settings = AppSettingProviderImpl(app)
		assertFalse(settings.isLocked)
		assertTrue(settings.isFingerPrintLocked)
		assertTrue(settings.isNotificationWriteDiaryEnable)
		assertEquals(22 * 60, settings.notificationWriteDiaryTime)
		assertTrue(settings.isPremium)
		assertEquals(0, settings.appLaunchCount)
		// An unwritten string setting reads as an empty string, not null.
		assertEquals("", settings.lastUid)
		// The log filter's unwritten default is the full five-letter string, not an empty one.
		assertEquals("VDEWI", LogSettingProviderImpl(app).logFilterLevel)
	}

	@Test
	fun resetClearsLockAccountAndSyncKeysOnly() {
		val settings = AppSettingProviderImpl(app)
		settings.isLocked = true
		settings.lockEncryptPassword = "secret"
		settings.firebaseUserId = "user"
		settings.lastUid = "uid-1"
		settings.lastLoginProvider = "google.com"
		settings.diaryItemLastModifiedTime = 5L
		settings.tagItemLastModifiedTime = 6L
		settings.isLoginSkip = true
		settings.appLaunchCount = 4
		settings.isNotificationWriteDiaryEnable = false

		settings.resetSettings()

		// Each cleared key reads back as its unwritten default: false, an empty string or 0.
		assertFalse(settings.isLocked)
		assertEquals("", settings.lockEncryptPassword)
		assertEquals("", settings.firebaseUserId)
		assertEquals("", settings.lastUid)
		assertEquals("", settings.lastLoginProvider)
		assertEquals(0L, settings.diaryItemLastModifiedTime)
		assertEquals(0L, settings.tagItemLastModifiedTime)
		assertFalse(settings.isLoginSkip)
		// The launch count and the notification switch keep the values written above, so
		// resetSettings leaves them alone.
		assertEquals(4, settings.appLaunchCount)
		assertFalse(settings.isNotificationWriteDiaryEnable)
	}
}
