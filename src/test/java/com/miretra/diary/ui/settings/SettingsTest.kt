/*
 * Robolectric tests that launch MainActivity with a freshly created email account and drive the
 * settings screen through its NavController: each item's destination or intent, log out, password
 * change, account deletion by email or Apple, developer mode and the log viewer. launch installs a
 * fragment factory that turns any fragment class it cannot instantiate into an empty Fragment, so
 * the activity can start. The activity and nav fields are set per test, and nav is only valid
 * after openSettings or openAccount. Auth, database and worker results arrive on other threads, so
 * the helpers poll with real sleeps between looper turns, and tearDown clears static Koin and
 * Firebase state.
 */
package com.miretra.diary.ui.settings

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.databinding.CustomNormalDialogFragmentBinding
import com.miretra.diary.databinding.EmailSetPasswordFragmentBinding
import com.miretra.diary.databinding.ReminderItemListFragmentBinding
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import android.widget.TextView
import android.widget.ImageButton
import androidx.core.view.children
import com.miretra.diary.databinding.ReauthEmailPasswordDialogFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.ReAuthEmailPasswordDialogFragment
import com.miretra.diary.ui.dialog.WebViewDialogFragment
import com.miretra.diary.databinding.WebViewFragmentBinding
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.ui.settings.account.AccountSettingFragment
import com.miretra.diary.ui.login.LoginFragment
import com.miretra.diary.ui.splash.online
import org.junit.After
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.settings.callbacks.DevelopModeTapListener
import android.content.ClipboardManager
import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.db.entity.LogItem
import garbenex.lib.log.ui.LogFragment
import org.robolectric.shadows.ShadowToast
import com.miretra.diary.ui.settings.preference.CustomSwitchPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.time.Duration
import kotlin.concurrent.thread

/** The settings screen (MainActivity's nav host at wrapSettingFragment): its items and log out. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
	/**
	 * Read on each access, like settings and auth, so each lookup goes to the current Application,
	 * Koin context and Firebase instance.
	 */
	private val app get() = RuntimeEnvironment.getApplication()
	private val settings get() = GlobalContext.get().get<AppSettingProvider>()
	private val auth get() = FirebaseAuth.getInstance()
	private lateinit var activity: MainActivity
	private lateinit var nav: NavController

	@Before
	fun start() {
		// Creating the diary content provider comes before the Koin lookups below.
		app.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		// Clears WorkManager's static default instance and delegate by reflection, since
		// WorkManager.initialize throws when an instance is already set, as one left by a previous
		// test would be.
		WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
		WorkManagerImpl.setDelegate(null)
		WorkManager.initialize(app, Configuration.Builder().build())
		// Reset before the activity starts, so its start reads the reset values.
		settings.resetSettings()
		// This email and secret1 are what reauth() and signsIn() use later; creating the account
		// also signs it in.
		auth.createUserWithEmailAndPassword("a@b.c", "secret1")
		activity = launch(Intent(app, MainActivity::class.java))
	}

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()
	// Screens that don't compile yet (the main screen) stand in as empty fragments.
	private fun launch(intent: Intent): MainActivity {
		val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
		// The factory must be set before setup(), which runs onCreate and instantiates the
		// fragments; a class that fails to instantiate becomes an empty Fragment instead of
		// failing the launch.
		controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
			override fun instantiate(loader: ClassLoader, name: String): Fragment =
				try { super.instantiate(loader, name) } catch (e: Fragment.InstantiationException) { Fragment() }
		}
		return controller.setup().get().also { idle() }
	}
	private fun openSettings(): SettingFragment {
		// Sets the nav field the tests assert on; the settings list is the single SettingFragment
		// among the wrapper's child fragments.
		nav = activity.findNavController(R.id.main_nav_host_fragment)
		nav.navigate(R.id.wrapSettingFragment); idle()
		return current().childFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
	}
	/**
	 * The current destination: the nav host's own primary navigation fragment.
	 */
	private fun current(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
	private fun PreferenceFragmentCompat.click(key: String) { findPreference<Preference>(key)!!.performClick(); idle() }
	/**
	 * Runs f on a new thread and joins it, keeping database calls off the main thread; runCatching
	 * carries any exception back to be rethrown here.
	 */
	private fun <T> io(f: () -> T): T { var r: Result<T>? = null; thread { r = runCatching(f) }.join(); return r!!.getOrThrow() }

	@Test
	fun itemsOpenTheirScreensAndIntents() {
		val screen = openSettings()
		// the device doesn't exempt the app from battery optimisation, so the row that asks for it shows
		assertTrue(screen.findPreference<Preference>("preferences_request_ignore_battery_optimizations")!!.isVisible)
		// Each key navigates to its wrapper destination; popping back after each returns to the
		// settings list for the next.
		listOf("preferences_pin_lock" to R.id.wrapLockSettingFragment, "preferences_notification" to R.id.wrapAlarmSettingFragment,
			"preferences_account_info" to R.id.wrapAccountSettingFragment).forEach { (key, destination) ->
			screen.click(key)
			assertEquals(destination, nav.currentDestination?.id)
			nav.popBackStack(); idle()
		}
		screen.click("preferences_cheer")
		// preferences_cheer starts ACTION_VIEW on the market URI for this package.
		val store = shadowOf(activity).nextStartedActivity
		assertEquals(Intent.ACTION_VIEW, store.action)
		assertEquals("market://details?id=" + app.packageName, store.dataString)
		screen.click("preferences_recommend")
		// preferences_recommend goes through a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
		screen.click("preferences_inquiry")
		// The inquiry also goes through a chooser; its EXTRA_INTENT is the ACTION_SEND mail,
		// addressed only to mail_address, with a subject ending in the version.
		val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
		assertEquals(Intent.ACTION_SEND, mail.action)
		assertEquals(app.getString(R.string.mail_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith(" v1.0"))
		screen.click("preferences_terms")
		// The terms open as a WebViewDialogFragment under the tag "dialog", loading a_url_terms.
		val terms = dialogIn(screen) as WebViewDialogFragment
		assertEquals(app.getString(R.string.a_url_terms), shadowOf(WebViewFragmentBinding.bind(terms.requireView()).webView).lastLoadedUrl)
		// its close button dismisses it, and the settings screen keeps its own action bar
		AppbarLayoutBinding.bind(terms.requireView()).toolbar.children.filterIsInstance<ImageButton>().single().performClick(); idle()
		// Either state passes: the dismissal may still be under way or already done.
		assertTrue(terms.isRemoving || !terms.isAdded)
		assertEquals(app.getString(R.string.settings_title), activity.supportActionBar!!.title)

		// the review nudge's way in opens the reminder settings; back stays on settings
		nav.navigate(R.id.wrapSettingFragment, WrapSettingFragmentArgs("alarm").toBundle()); idle()
		// The "alarm" argument makes the settings wrapper move straight on to the alarm settings.
		assertEquals(R.id.wrapAlarmSettingFragment, nav.currentDestination?.id)
		nav.popBackStack(); idle()
		// Back from there lands on the settings wrapper, not on the screen before it.
		assertEquals(R.id.wrapSettingFragment, nav.currentDestination?.id)
	}

	@Test
	fun logOutAfterConfirmingWipesAndEndsAtLogin() {
		val diaries = GlobalContext.get().get<DiaryItemLocalDataSource>()
		io { diaries.insert(DiaryItem(LocalDate.now())) }
		// The lock is turned on so the log out can be seen to turn it off.
		settings.isLocked = true
		val screen = openSettings()

		// cancelling changes nothing
		screen.click("preferences_log_out_account")
		// The confirmation is a CustomNormalDialogFragment in the settings fragment's child
		// manager under the tag "dialog".
		var dialog = screen.childFragmentManager.findFragmentByTag("dialog") as CustomNormalDialogFragment
		CustomNormalDialogFragmentBinding.bind(dialog.requireView()).negativeButton.performClick(); idle()
		assertNotNull(auth.currentUser)
		// No activity was started, so the cancel left everything in place.
		assertNull(shadowOf(activity).nextStartedActivity)

		screen.click("preferences_log_out_account")
		dialog = screen.childFragmentManager.findFragmentByTag("dialog") as CustomNormalDialogFragment
		CustomNormalDialogFragmentBinding.bind(dialog.requireView()).positiveButton.performClick()
		var restart: Intent? = null
		// Polls up to 300 times, 10 ms apart, for the restart intent, since sign-out and the wipe
		// finish off the main thread.
		for (i in 0 until 300) { idle(); restart = shadowOf(activity).nextStartedActivity; if (restart != null) break; Thread.sleep(10) }
		assertNull(auth.currentUser)
		assertTrue(io { diaries.getList().isEmpty() })
		// After log out the user is signed out, the diary table is empty, the lock is off and the
		// old activity finishes.
		assertEquals(false, settings.isLocked)
		assertTrue(activity.isFinishing)

		// the restarted activity starts over at login
		online(app)
		// The restart intent is launched as a new activity with the same empty-Fragment factory.
		activity = launch(restart!!)
		nav = activity.findNavController(R.id.main_nav_host_fragment)
		// the start checks run on IO threads too, so real time passes between the looper's turns
		for (i in 0 until 400) { if (nav.currentDestination?.id != R.id.splashFragment) break; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
		// Up to 400 turns of 50 ms sleep and 100 ms of looper time for the start to leave the
		// splash; a signed-out start ends on LoginFragment.
		assertTrue(current() is LoginFragment)
	}

	private fun openAccount(): AccountSettingFragment {
		openSettings().click("preferences_account_info")
		// The account screen is the single AccountSettingFragment inside the wrapper destination.
		return current().childFragmentManager.fragments.filterIsInstance<AccountSettingFragment>().single()
	}
	private fun dialogIn(f: Fragment) = f.childFragmentManager.findFragmentByTag("dialog")
	private fun confirm(f: Fragment) { CustomNormalDialogFragmentBinding.bind((dialogIn(f) as CustomNormalDialogFragment).requireView()).positiveButton.performClick(); idle() }
	/**
	 * Unlike the polls inside the tests, this one fails with an AssertionError after 300 tries,
	 * about 3 s of sleeps.
	 */
	private fun waitUntil(done: () -> Boolean) { for (i in 0 until 300) { idle(); if (done()) return; Thread.sleep(10) }; throw AssertionError("timed out") }
	// types the password into the re-auth dialog and confirms it
	private fun reauth(dialog: ReAuthEmailPasswordDialogFragment, password: String) {
		// Idled after typing so the dialog can react to the text before OK is clicked.
		ReauthEmailPasswordDialogFragmentBinding.bind(dialog.requireView()).apply { passwordEditText.setText(password); idle(); okButton.performClick() }
		idle()
	}
	private fun signsIn(password: String): Boolean {
		// Signing out first makes the result depend only on this password; the attempt leaves the
		// user signed in or out.
		auth.signOut()
		val task = auth.signInWithEmailAndPassword("a@b.c", password)
		waitUntil { task.isComplete }
		return task.isSuccessful
	}

	@Test
	fun passwordChangeAfterReauthWithTheOldPasswordOnly() {
		val account = openAccount()
		account.click("preferences_modify_email_password")
		val dialog = dialogIn(account) as ReAuthEmailPasswordDialogFragment
		reauth(dialog, "wrong1")
		// A wrong password opens a refusal dialog inside the re-auth dialog's own child manager
		// and leaves the account screen in place.
		val refusal = dialogIn(dialog) as CustomNormalDialogFragment
		assertEquals(app.getString(R.string.auth_sign_up_warning_pw_confirm), CustomNormalDialogFragmentBinding.bind(refusal.requireView()).title.text.toString())
		assertEquals(R.id.wrapAccountSettingFragment, nav.currentDestination?.id)
		// With an empty password the OK button is disabled.
		ReauthEmailPasswordDialogFragmentBinding.bind(dialog.requireView()).apply { passwordEditText.setText(""); idle(); assertFalse(okButton.isEnabled) }

		reauth(dialog, "secret1")
		// The right password moves on to the screen for a new password, whose OK stays off until
		// both fields are filled.
		assertEquals(R.id.emailSetPasswordFragment, nav.currentDestination?.id)
		EmailSetPasswordFragmentBinding.bind(current().requireView()).apply {
			assertFalse(okButton.isEnabled)
			passwordEditText.setText("newpass1"); password2EditText.setText("newpass1"); idle(); okButton.performClick()
		}
		// The change returns to the account screen; afterwards only the new password signs in.
		waitUntil { nav.currentDestination?.id == R.id.wrapAccountSettingFragment }
		assertTrue(signsIn("newpass1"))
		assertFalse(signsIn("secret1"))
	}

	@Test
	fun accountDeletedAfterEmailReauthWipesAndRestartsIntoLogin() {
		val diaries = GlobalContext.get().get<DiaryItemLocalDataSource>()
		io { diaries.insert(DiaryItem(LocalDate.now())) }
		val account = openAccount()
		account.click("preferences_delete_account")
		// The delete asks for confirmation first, then for the email re-auth.
		confirm(account)
		reauth(dialogIn(account) as ReAuthEmailPasswordDialogFragment, "secret1")
		// Waits for the restart intent and checks inside the wait that it targets MainActivity.
		waitUntil { shadowOf(activity).nextStartedActivity?.also { assertEquals(MainActivity::class.java.name, it.component!!.className) } != null }
		assertNull(auth.currentUser)
		assertFalse(signsIn("secret1"))
		assertTrue(io { diaries.getList().isEmpty() })
		// The wipe also empties the stored last uid.
		assertEquals("", settings.lastUid)
	}

	@Test
	fun appleAccountDeletedAfterReauthWithApple() {
		val apple = OAuthProvider.newBuilder("apple.com").build()
		auth.signOut()
		// The email user is replaced by an Apple sign-in, so the delete below proceeds without the
		// password dialog.
		auth.startActivityForSignInWithProvider(activity, apple)
		val account = openAccount()
		account.click("preferences_delete_account")
		confirm(account)
		waitUntil { shadowOf(activity).nextStartedActivity?.also { assertEquals(MainActivity::class.java.name, it.component!!.className) } != null }
		assertNull(auth.currentUser)
		// The same Apple account signing in again is a new user: the old one is gone.
		assertTrue(auth.startActivityForSignInWithProvider(activity, apple).result.additionalUserInfo!!.isNewUser)
	}

	@Test
	fun versionTapsTurnDeveloperModeOnAndItsItemsWork() {
		var screen = openSettings()
		// One tap short of DevelopModeTapListener.TAPS leaves developer mode off; the last tap
		// turns it on.
		repeat(DevelopModeTapListener.TAPS - 1) { screen.click("preferences_version") }
		assertFalse(settings.isDevelopMode)
		screen.click("preferences_version")
		assertTrue(settings.isDevelopMode)

		nav.popBackStack(); idle()
		// Reopened so the screen is built again with developer mode on.
		screen = openSettings()
		// The user id item shows the signed-in uid as its summary.
		assertEquals(auth.currentUser!!.uid, screen.findPreference<Preference>("key_user_id")!!.summary)
		val launches = settings.appLaunchCount
		screen.click("app_launch_count_up")
		// Counting up shows the new launch count in the count-down item's summary.
		assertEquals((launches + 1).toString(), screen.findPreference<Preference>("app_launch_count_down")!!.summary)
		assertTrue(settings.isPremium)
		// the switch takes its taps on the row (CustomSwitchPreference.onBindViewHolder)
		val row = (screen.listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(screen.findPreference<CustomSwitchPreference>("key_is_premium")!!)
		// Scrolled first so the row has a bound view holder to click.
		screen.listView.scrollToPosition(row); idle()
		screen.listView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
		assertFalse(settings.isPremium)
		screen.listView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
		assertTrue(settings.isPremium)

		// the reminder list shows the stored ReminderItems
		val reminders = GlobalContext.get().get<ReminderItemRepository>()
		// One reminder is marked deleted; the list must still show both.
		io { reminders.insert(ReminderItem().apply { title = "r1" }, ReminderItem().apply { title = "r2"; isDeleted = true }) }
		screen.click("alarm_list_viewer")
		assertEquals(R.id.reminderItemListFragment, nav.currentDestination?.id)
		val list = ReminderItemListFragmentBinding.bind(current().requireView()).recyclerView
		// The adapter fills asynchronously, so the wait is for its count to match the stored list.
		waitUntil { list.adapter?.itemCount == io { reminders.getList().size } }
		val shown = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
		assertTrue(shown.any { "r1" in it } && shown.any { "r2" in it })
		nav.popBackStack(); idle()
		// The settings fragment is looked up again after coming back.
		screen = current().childFragmentManager.fragments.filterIsInstance<SettingFragment>().single()

		val diaries = GlobalContext.get().get<DiaryItemLocalDataSource>()
		io { diaries.insert(DiaryItem(LocalDate.now())) }
		screen.click("key_clear_data")
		((dialogIn(screen) as DialogFragment).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		// Waits for the wipe to empty the diary table.
		waitUntil { io { diaries.getList().isEmpty() } }
	}

	@Test
	fun developerLogCopiesALongPressedLine() {
		settings.isDevelopMode = true
		// A log line for the viewer to show.
		io { GlobalContext.get().get<LogItemDao>().insert(LogItem(1, 1, 0, "D", "copy me")) }
		openSettings().click("log_preference")
		val log = current() as LogFragment
		waitUntil { log.adapter.getDataList<LogItem>().any { it.log == "copy me" } }
		// each new log line scrolls the list to its end, so the row is looked up again until the long press reaches it
		waitUntil {
			val row = log.adapter.getDataList<LogItem>().indexOfFirst { it.log == "copy me" }
			log.recyclerView.scrollToPosition(row); idle()
			log.recyclerView.findViewHolderForAdapterPosition(row)?.itemView?.performLongClick() == true
		}
		// The long press copies the line's text to the clipboard and shows the "copied" toast.
		assertEquals("copy me", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
		assertEquals("copied", ShadowToast.getTextOfLatestToast())
	}
}
