/*
 * Drives MainActivity under Robolectric to check the profile tab and the profile form end to end.
 * Before each test, start() creates the diary content provider, installs a real WorkManager and
 * resets the settings. open() then builds the activity with a fragment factory that puts
 * ProfileFragment where BottomNavFragment would go, waits past the splash destination and
 * navigates. Data is written through the Koin repositories off the main thread via io(), and the
 * tests follow the nav controller as the tab's buttons, the sign-up dialog and the form move
 * between destinations. until() and idle() pump the main looper so background results reach the
 * views, and tearDown() clears the WorkManager, Koin and Firebase state again.
 */
package com.miretra.diary.ui.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.data.db.converter.LocalDateConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.databinding.EmailSignUpCompleteFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.main.profile.ProfileFragment
import com.miretra.diary.ui.main.profile.RecordProfileFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate

/** The profile tab and the profile form, in MainActivity's nav host; the tab stands at the main screen's place. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class ProfileTest {
	/**
	 * Both are getters, so each access resolves again; settings goes through Koin's global context
	 * and only works once start() has created the content provider.
	 */
	private val app get() = RuntimeEnvironment.getApplication()
	private val settings get() = GlobalContext.get().get<AppSettingProvider>()
	/**
	 * Both are set by open(); reading them in a test before open() throws.
	 */
	private lateinit var activity: MainActivity
	private lateinit var nav: NavController

	@Before
	fun start() {
		// Acquiring a client and releasing it at once forces the provider to be created, which the
		// settings lookup on the next lines depends on.
		app.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		// The delegate becomes the global WorkManager that work enqueued by the app goes to;
		// tearDown sets it back to null.
		WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().build()))
		// Reset before every test so a flag such as isLoginSkip set by an earlier test does not
		// carry over.
		settings.resetSettings()
	}

	@After
	fun tearDown() {
		// Undoes what start() and the provider set up, so the next test starts Koin and Firebase
		// again from scratch.
		WorkManagerImpl.setDelegate(null)
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	/**
	 * Runs block on a new single-thread executor and blocks for the result, keeping repository
	 * calls off the main thread; an exception thrown by block comes back wrapped in an
	 * ExecutionException.
	 */
	private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
	/**
	 * Polls up to 100 times, each round draining the main looper, checking done and sleeping 20
	 * ms, so it waits about two seconds in all. It returns silently on timeout and leaves the next
	 * assertion to fail.
	 */
	private fun until(done: () -> Boolean) {
		for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(20) }
	}
	/**
	 * The activity's primary navigation fragment is the NavHostFragment, and its child manager's
	 * primary is the destination on screen; either !! throws if the host is not set up yet.
	 */
	private fun current(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
	private fun idle() = shadowOf(Looper.getMainLooper()).idle()
	/**
	 * Idling after the click applies the navigation or dialog the click posted before the next
	 * check.
	 */
	private fun click(v: View) { v.performClick(); idle() }

	/** MainActivity at [destination]; the main screen (its host in the app) is the profile tab here. */
	private fun open(destination: Int = R.id.bottomNavFragment) {
		val controller = Robolectric.buildActivity(MainActivity::class.java)
		// The factory must be in place before setup() creates the activity, because fragments
		// created during onCreate go through it. BottomNavFragment becomes ProfileFragment, and a
		// class the default factory cannot instantiate becomes a blank Fragment.
		controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
			override fun instantiate(loader: ClassLoader, name: String): Fragment =
				if (name == "com.miretra.diary.ui.main.BottomNavFragment") ProfileFragment()
				else try { super.instantiate(loader, name) } catch (e: Fragment.InstantiationException) { Fragment() } // not in the build yet
		}
		// setup() runs the activity through create, start and resume.
		activity = controller.setup().get()
		// The nav graph starts at the splash destination. Waiting for it to move on means the
		// app's own start-up navigation has run before the navigate below.
		nav = activity.findNavController(R.id.main_nav_host_fragment)
		until { nav.currentDestination?.id != R.id.splashFragment }
		nav.navigate(destination)
		// Waits for the new destination's fragment to have a view, so callers can read its binding
		// at once.
		until { current().view != null }
	}

	/** Title -> count of the rows of the tab's tag and mood cards. */
	private fun rows(v: View, out: MutableMap<String, String> = mutableMapOf()): Map<String, String> {
		// A ViewGroup whose direct children include both titleTextView and countTextView counts as
		// one row, for example title "#walk" and count "2" give "#walk" to "2". The parent check
		// is needed because findViewById also matches deeper descendants. Other groups are
		// searched child by child, and a later row with the same title overwrites an earlier one.
		if (v is ViewGroup) {
			val title = v.findViewById<TextView?>(R.id.titleTextView); val count = v.findViewById<TextView?>(R.id.countTextView)
			if (title?.parent == v && count?.parent == v) out[title.text.toString()] = count.text.toString()
			else (0 until v.childCount).forEach { rows(v.getChildAt(it), out) }
		}
		return out
	}

	@Test
	fun tabShowsTotalsTopTagsAndMoodsOfTheEntries() {
		// Three entries, two with mood good, one with sadness and one favourite. The tag counts
		// come from two increase calls: walk twice, park once.
		val diaries = GlobalContext.get().get<DiaryItemRepository>()
		val tags = GlobalContext.get().get<TagItemRepository>()
		io {
			diaries.insert(DiaryItem(LocalDate.of(2024, 3, 1)).apply { moods = listOf("good"); isFavorite = true },
				DiaryItem(LocalDate.of(2024, 3, 2)).apply { moods = listOf("good") },
				DiaryItem(LocalDate.of(2024, 3, 3)).apply { moods = listOf("sadness") })
			tags.increaseTagItem(listOf("walk", "park")); tags.increaseTagItem(listOf("walk"))
		}
		open()
		val tab = current() as ProfileFragment
		// Totals and card rows load asynchronously. Six rows means two tag rows, two mood rows and
		// one placeholder row in each card.
		until { tab.binding.totalDiaryCountTextView.text == "3" && rows(tab.binding.recyclerView).size == 6 }
		assertEquals("3", tab.binding.totalDiaryCountTextView.text)
		assertEquals("1", tab.binding.favoriteDiaryCountTextView.text)
		// Tag titles carry a # prefix, mood keys show as their labels (good as Good, sadness as
		// Sad), and each card ends with a placeholder row whose count is -.
		assertEquals(mapOf("#walk" to "2", "#park" to "1", "No tags yet" to "-", "Good" to "2", "Sad" to "1", "No mood yet" to "-"),
			rows(tab.binding.recyclerView))

		// The tab's buttons: favourites and a tag row open the filtered list with their filter, the gear opens settings.
		click(tab.binding.favoriteLayout)
		// The favourites button opens the filtered list with an isFavorite argument of true.
		assertEquals(R.id.filteredDiaryListFragment, nav.currentDestination?.id)
		assertTrue(nav.currentBackStackEntry!!.arguments!!.getBoolean("isFavorite"))
		// After popping back, the wait is for the tab's rows to be bound again, because rowOf
		// below needs the #walk row to be on screen.
		nav.popBackStack(); until { (current() as? ProfileFragment)?.let { rows(it.binding.recyclerView)["#walk"] } != null }
		click(rowOf((current() as ProfileFragment).binding.recyclerView, "#walk")!!)
		// The tag row passes the tag name without its # prefix as tagFilter.
		assertEquals("walk", nav.currentBackStackEntry!!.arguments!!.getString("tagFilter"))
		nav.popBackStack(); until { current() is ProfileFragment }
		click((current() as ProfileFragment).binding.settingButton)
		assertEquals(R.id.wrapSettingFragment, nav.currentDestination?.id)
	}

	/**
	 * Depth-first search for the first TextView whose text equals title, returning its parent as
	 * the row to click. A view that is not a ViewGroup gives an empty range and so null.
	 */
	private fun rowOf(v: View, title: String): View? =
		if (v is TextView && v.text == title) v.parent as View
		else (0 until ((v as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { rowOf((v as ViewGroup).getChildAt(it), title) }

	/** Sign-up complete -> the form's first save: Room and Firestore user_data/{uid} hold it, the tab shows it. */
	@Test
	fun signedInUserSavesTheProfileFormAndTheTabShowsIt() {
		val auth = FirebaseAuth.getInstance()
		// Account creation completes asynchronously, so the test waits until currentUser is set
		// before opening the app.
		auth.createUserWithEmailAndPassword("mina@example.com", "secret1"); until { auth.currentUser != null }
		open()
		// No profile stored yet: the tab shows the code's no-nickname text.
		until { (current() as ProfileFragment).binding.displayNameTextView.text.isNotEmpty() }
		assertEquals("No nickname", (current() as ProfileFragment).binding.displayNameTextView.text)
		// The sign-up complete dialog is reached by direct navigation. Its goToRecordProfileButton
		// opens the form, and the button is found by binding the dialog fragment's own view.
		nav.navigate(R.id.signUpCompleteDialogFragment); idle()
		click(EmailSignUpCompleteFragmentBinding.bind(current().requireView()).goToRecordProfileButton)
		val form = current() as RecordProfileFragment
		form.binding.displayNameEditText.setText("Mina")
		click(form.binding.birthdayEditText)
		// The form shows the picker in its child fragment manager under the tag dialog. The
		// listener is called directly with a zero-based month, so 4 stands for the fifth month, as
		// the birthday text checked below shows.
		val picker = form.childFragmentManager.findFragmentByTag("dialog") as DatePickerDialog
		picker.onDateSetListener.onDateSet(picker, 1990, 4, 17)
		// Calling the listener does not close the picker, so it is dismissed by hand.
		picker.dismiss()
		click(form.binding.genderEditText)
		(ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(this, 1, 1L) }
		// The gender list was clicked at position 1, which the saved row below records as female.
		idle()
		assertEquals("1990.05.17", form.binding.birthdayEditText.text.toString())
		assertEquals(View.VISIBLE, form.binding.closeImageView2.visibility)
		click(form.binding.confirmButton)
		// Confirm pops the form, so the sign-up dialog beneath it becomes current again.
		until { nav.currentDestination?.id != R.id.recordProfileFragment }
		assertEquals(R.id.signUpCompleteDialogFragment, nav.currentDestination?.id) // the form pops back

		// The !! fails the test if no user row was stored.
		val saved = io { GlobalContext.get().get<UserInfoItemRepository>().getUserInfoItem() }!!
		// The local row keeps the birthday as the long produced by LocalDateConverter.
		assertEquals(listOf("Mina", LocalDateConverter.localDateToLong(LocalDate.of(1990, 5, 17)), "female"), listOf(saved.nickName, saved.birthday, saved.gender))
		var remote: Map<String, Any?>? = null
		// The snapshot listener delivers the user's document from user_data. Its fields are
		// nickname, birthday and gender, and birthday holds the same long as the local row.
		FirebaseFirestore.getInstance().collection("user_data").document(auth.currentUser!!.uid).addSnapshotListener { it, _ -> remote = it?.data }
		until { remote != null }
		assertEquals(listOf("Mina", saved.birthday, "female"), listOf(remote!!["nickname"], remote!!["birthday"], remote!!["gender"]))
		// After a restart the tab reads it back.
		open()
		until { (current() as ProfileFragment).binding.displayNameTextView.text == "Mina" }
		assertEquals("Mina", (current() as ProfileFragment).binding.displayNameTextView.text)
		// The email shown comes from the signed-in account.
		assertEquals("mina@example.com", (current() as ProfileFragment).binding.emailTextView.text)
	}

	/** The save work needs a signed-in user: signed out, it fails, stores nothing, and the form still closes. */
	@Test
	fun signedOutSaveStoresNothing() {
		// Opens the form directly with no user signed in.
		open(R.id.recordProfileFragment)
		val form = current() as RecordProfileFragment
		form.binding.displayNameEditText.setText("Nobody")
		click(form.binding.confirmButton)
		until { nav.currentDestination?.id != R.id.recordProfileFragment }
		// A null row means the save wrote nothing locally.
		assertEquals(null, io { GlobalContext.get().get<UserInfoItemRepository>().getUserInfoItem() })
		assertFalse(nav.currentDestination?.id == R.id.recordProfileFragment)
	}

	@Test
	fun skippedLoginShowsTheLoginButtonWhichClearsTheSkipAndRestarts() {
		// Set before open() so the tab starts in the skipped-login state, where loginInfoLayout is
		// hidden.
		settings.isLoginSkip = true
		open()
		val tab = current() as ProfileFragment
		assertEquals(View.GONE, tab.binding.loginInfoLayout.visibility)
		// The login button clears the flag, finishes this activity and starts MainActivity again.
		// The shadow's next started intent shows that restart.
		click(tab.binding.loginButton)
		assertFalse(settings.isLoginSkip)
		assertTrue(activity.isFinishing)
		assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
	}

	/** With no entries, the tag list and the mood list the tab opens show their empty texts. */
	@Test
	fun emptyTagAndMoodListsSayNothingIsThereYet() {
		// The test starts at the tag list and then visits the mood list. Each must show
		// noDataLayout, hide recyclerView and show its own empty title.
		open(R.id.tagListFragment)
		for ((list, title) in listOf(R.id.tagListFragment to R.string.more_tag_empty_title, R.id.moodListFragment to R.string.more_mood_empty_title)) {
			// The first pass skips navigating because open() already landed on the tag list.
			if (nav.currentDestination?.id != list) { nav.navigate(list); until { current().view != null } }
			val view = current().requireView()
			until { view.findViewById<View>(R.id.noDataLayout).visibility == View.VISIBLE }
			assertEquals(View.GONE, view.findViewById<View>(R.id.recyclerView).visibility)
			assertEquals(app.getString(title), view.findViewById<TextView>(R.id.titleTextView).text.toString())
		}
	}
}
