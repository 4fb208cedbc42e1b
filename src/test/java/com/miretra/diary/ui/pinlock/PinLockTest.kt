package com.miretra.diary.ui.pinlock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.CustomActivityLifecycleCallbacks
import com.miretra.diary.ui.settings.lock.LockSettingFragment
import com.miretra.diary.ui.settings.lock.WrapLockSettingFragment
import garbenex.lib.settings.db.SettingDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The PIN lock through the lock settings screen (WrapLockSettingFragment in a plain activity: the settings list that
 * opens it does not compile yet), PinLockActivity and DiaryApplication's CustomActivityLifecycleCallbacks.
 */
@RunWith(RobolectricTestRunner::class)
class PinLockTest {
	private val app = RuntimeEnvironment.getApplication()
	private val settings get() = GlobalContext.get().get<AppSettingProvider>()

	// settings.db is a process-wide singleton that outlives each test's Application
	@Before
	fun emptySettings() {
		SettingDatabase(app).settingItemDao().deleteAll()
		CustomActivityLifecycleCallbacks.unlocked = false
	}

	@After
	fun tearDown() = SettingDatabase(app).settingItemDao().deleteAll()

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	private fun pinScreen(intent: Intent): PinLockActivity = Robolectric.buildActivity(PinLockActivity::class.java, intent).setup().get()

	/** Taps the keys; the looper runs before each tap, so the last tap's shake is still on the screen. */
	private fun type(pin: PinLockActivity, digits: String) = digits.forEach {
		idle()
		pin.binding.run { listOf(circleNumber0, circleNumber1, circleNumber2, circleNumber3, circleNumber4,
			circleNumber5, circleNumber6, circleNumber7, circleNumber8, circleNumber9) }[it - '0'].performClick()
	}

	private fun row(fragment: LockSettingFragment, title: Int): View = fragment.listView.children
		.first { it.findViewById<TextView>(R.id.title)?.text == fragment.getString(title) }

	/** The host goes to the background while [block] runs (a PIN screen, the home screen) and comes back. */
	private fun away(host: ActivityController<AppCompatActivity>, block: () -> Unit = {}) {
		host.pause().stop()
		block()
		host.restart().resume()
		idle()
	}

	@Test
	fun lockIsSetAskedOnReturnChangedAndTurnedOff() {
		val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
		val wrap = WrapLockSettingFragment()
		host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, wrap).commitNow()
		idle()
		val lockSettings = wrap.childFragmentManager.fragments.single() as LockSettingFragment
		val hostShadow = shadowOf(host.get())

		// turn the lock on: PIN registration, 1234 twice
		row(lockSettings, R.string.lock_settings_pw_lock).performClick()
		val register = hostShadow.nextStartedActivityForResult.intent
		assertEquals(LockType.REGISTER, register.getSerializableExtra("type"))
		away(host) {
			val pin = pinScreen(register)
			type(pin, "1234")
			assertEquals(pin.getString(R.string.lock_screen_title_confirm), pin.binding.mainTitleTextView.text)
			type(pin, "1234")
			assertTrue(pin.isFinishing)
			assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)
			hostShadow.receiveResult(register, Activity.RESULT_OK, null)
		}
		assertTrue(settings.isLocked)
		assertTrue(lockSettings.lockSetting!!.isChecked)
		hostShadow.clearNextStartedActivities()

		// back from the background: the PIN screen; a wrong PIN shakes, 1234 opens the app
		away(host)
		val confirm = hostShadow.nextStartedActivity
		assertEquals(LockType.CONFIRM_FROM_BACKGROUND, confirm.getSerializableExtra("type"))
		val pin = pinScreen(confirm)
		assertEquals(View.GONE, pin.binding.circleCancelTextView.visibility)
		type(pin, "9999")
		assertNotNull(pin.binding.llLockActivity.animation)
		assertFalse(pin.isFinishing)
		type(pin, "1234")
		assertTrue(pin.isFinishing)
		assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)

		// change the PIN: the current one first, then 5678 twice
		row(lockSettings, R.string.lock_settings_pw_change).performClick()
		val change = hostShadow.nextStartedActivityForResult.intent
		assertEquals(LockType.CHANGE, change.getSerializableExtra("type"))
		away(host) {
			val changing = pinScreen(change)
			assertEquals(changing.getString(R.string.lock_screen_input_current_password), changing.binding.mainMessageTextView.text)
			type(changing, "1234")
			assertEquals(changing.getString(R.string.lock_screen_input_new_password), changing.binding.mainMessageTextView.text)
			type(changing, "56785678")
			assertTrue(changing.isFinishing)
		}
		hostShadow.clearNextStartedActivities()

		// turn the lock off after the PIN (now 5678) is confirmed; coming back asks nothing
		val fromSettings = pinScreen(Intent(app, PinLockActivity::class.java).putExtra("type", LockType.CONFIRM_FROM_SETTINGS))
		type(fromSettings, "5678")
		assertEquals(Activity.RESULT_OK, shadowOf(fromSettings).resultCode)
		row(lockSettings, R.string.lock_settings_pw_lock).performClick()
		assertFalse(settings.isLocked)
		away(host) // the pass the confirmation granted
		away(host)
		assertNull(hostShadow.nextStartedActivity)
	}

	@Test
	fun registeringTwoDifferentPinsIsRefused() {
		val pin = pinScreen(Intent(app, PinLockActivity::class.java).putExtra("type", LockType.REGISTER))
		type(pin, "12345678")
		assertNotNull(pin.binding.llLockActivity.animation)
		assertFalse(pin.isFinishing)
		assertEquals("", settings.lockEncryptPassword)
	}
}
