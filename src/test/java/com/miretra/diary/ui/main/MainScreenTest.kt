/*
 * Starts MainActivity as a login-skipped user, with a remote_config.json written into filesDir,
 * and waits for the main screen. It then checks the timeline, the tabs, the popups and the
 * start-up dialogs. Entries are seeded on a separate thread through DiaryItemRepository, and views
 * are searched recursively for TextViews by their text. A restart is simulated by stopping Koin,
 * clearing Firebase and attaching a new DiaryContentProvider; after it, the settings and the saved
 * list state must remain. The remote config string decides which dialog appears, through update
 * versions, texts and the ad order.
 */
package com.miretra.diary.ui.main

import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.miretra.diary.DiaryContentProvider
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.ExpandableItem
import garbenex.lib.domain.SetExpandedItemTask
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.NudgeDialogFragment
import com.miretra.diary.ui.dialog.WheelDatePickerDialog
import com.miretra.diary.ui.main.popup.PopupLayout
import com.miretra.diary.ui.splash.online
import garbenex.lib.ad.BannerAdDialogFragment
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/** The main screen as the start opens it, and the start-up popups of BottomNavCallback 2. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
	/**
	 * start sets this so the tests can read the current destination and the shown fragment
	 * afterwards.
	 */
	private lateinit var host: NavHostFragment

	@Before
	fun resetSettings() = with(settings) { resetSettings(); appLaunchCount = 0; skipUpdateVersion = 0 } // the store outlives a test's app

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	/**
	 * Each round sleeps 20 ms for background threads, then advances the main looper by 100 ms; ten
	 * rounds by default.
	 */
	private fun idle(times: Int = 10) = repeat(times) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

	private val settings get() = GlobalContext.get().get<AppSettingProvider>()

	/** Starts the app as a user who skipped login, with [remoteConfig] as Remote Config's values. */
	private fun start(remoteConfig: String = "{}"): BottomNavFragment {
		val app = RuntimeEnvironment.getApplication()
		online(app)
		// The file is written before the activity is built so the start reads these values; "{}"
		// sets no keys.
		File(app.filesDir, "remote_config.json").writeText(remoteConfig)
		settings.isLoginSkip = true
		host = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
			.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
		// Up to 200 single rounds wait for the main screen; a timeout shows up as the cast below
		// throwing.
		for (i in 0 until 200) { if (host.navController.currentDestination!!.id == R.id.bottomNavFragment) break; idle(1) }
		idle()
		return host.childFragmentManager.primaryNavigationFragment as BottomNavFragment
	}

	private fun dialog(fragment: Fragment) = fragment.childFragmentManager.findFragmentByTag("dialog")

	/**
	 * Depth-first, in child order, it collects the text of every TextView, including subclasses
	 * such as buttons; other leaf views add nothing.
	 */
	private fun texts(view: View): List<String> = when {
		view is TextView -> listOf(view.text.toString())
		view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
		else -> emptyList()
	}

	@Test
	fun theStartOpensTheMainScreenWithTheTimelineAndItsButtonsAndTabs() {
		Thread { GlobalContext.get().get<DiaryItemRepository>().insert(DiaryItem(LocalDate.now()).apply { title = "first entry" }) }
			.apply { start(); join() }
		val main = start()
		assertTrue(texts(main.requireView()).contains("first entry"))
		// findViewById returns the first favourite button in the tree, which belongs to the first
		// entry row.
		main.requireView().findViewById<View>(R.id.favoriteDiaryButton).performClick(); idle()
		val repository = GlobalContext.get().get<DiaryItemRepository>()
		var favourite = false
		Thread { favourite = repository.getList().single().isFavorite }.apply { start(); join() }
		// The entry is read off the main looper on a joined thread.
		assertTrue(favourite)
		var row = main.requireView().findViewById<View>(R.id.optionButton)
		// Climbs from the option button to the view directly inside the RecyclerView, which is the
		// row that handles the tap.
		while (row.parent !is RecyclerView) row = row.parent as View
		row.performClick(); idle(1)
		val content = main.requireActivity().findViewById<ViewGroup>(android.R.id.content)
		// Tapping a row adds a PopupLayout straight into the activity's content view.
		assertTrue((0 until content.childCount).any { content.getChildAt(it) is PopupLayout })
		main.requireView().findViewById<View>(R.id.optionButton).performClick(); idle(1)
		assertTrue(dialog(main) is BottomMenuDialogFragment)
		main.homeFragment!!.bindingAppBarLayoutCustomDiaryList.calendarImageView.performClick()
		// The calendar icon switches the home tab's own pager to page 1.
		assertEquals(1, main.homeFragment!!.binding.viewPager.currentItem)
		main.binding.navView.selectedItemId = R.id.navigation_profile
		// The bottom tabs drive the outer pager: profile is page 1 and diary is page 0.
		assertEquals(1, main.binding.viewPager.currentItem)
		main.binding.navView.selectedItemId = R.id.navigation_diary
		assertEquals(0, main.binding.viewPager.currentItem)
		main.binding.floatingButton.performClick()
		// The floating button opens the write screen.
		assertEquals(R.id.recordDiaryFragment, host.navController.currentDestination!!.id)
	}

	/**
	 * Texts the timeline tests look for: the year, the month headers in capitals and the entry
	 * titles.
	 */
	private val labels = listOf("2025", "MAR", "JAN", "mar", "jan20", "jan5")
	/**
	 * Only rows attached to the RecyclerView are returned, so the labels reflect what has been
	 * laid out, which depends on the screen height.
	 */
	private fun rows(main: BottomNavFragment) = main.homeFragment!!.diaryListFragment!!.binding.recyclerView.let { list ->
		(0 until list.childCount).map { list.getChildAt(it) } }
	/**
	 * Keeps the matching labels in on-screen order and drops every other text.
	 */
	private fun shown(main: BottomNavFragment) = rows(main).flatMap { texts(it) }.filter { it in labels }

	@Test
	@Config(qualifiers = "h640dp") // the first screen reaches the January header
	fun theHomeTabShowsEntriesNewestFirstByYearAndMonthThePickerMovesToAMonthAndAFoldedMonthHidesItsEntriesUntilOpened() {
		Thread { GlobalContext.get().get<DiaryItemRepository>().insert(DiaryItem(LocalDate.of(2025, 1, 5)).apply { title = "jan5" },
			DiaryItem(LocalDate.of(2025, 1, 20)).apply { title = "jan20" }, DiaryItem(LocalDate.of(2025, 3, 10)).apply { title = "mar" }) }
			.apply { start(); join() }
		val main = start()
		// March's header and entry come before January's header, and the January entries are not
		// laid out yet at this height.
		assertEquals(listOf("2025", "MAR", "2025", "mar", "JAN", "2025"), shown(main))
		// The app bar's date opens the wheel picker, whose yes button moves the list to the month picked.
		main.homeFragment!!.bindingAppBarLayoutCustomDiaryList.currentDayTextView.performClick(); idle(1)
		(dialog(main.homeFragment!!) as WheelDatePickerDialog).binding.apply { datePicker.updateDate(2025, 0, 15); yesButton.performClick() }
		idle()
		// After the move, January's header is followed by jan20 before jan5, newest first.
		assertEquals(listOf("JAN", "2025", "jan20", "jan5"), shown(main).takeLast(4))
		// Back at the top, March folds by its header's label, its entry leaves the list at once and
		// stays out when the app starts again, until "Open" brings it back.
		main.homeFragment!!.diaryListFragment!!.binding.goToTopButton.performClick(); idle()
		// With March folded, its header stays and its entry "mar" is gone, which leaves room for
		// jan20.
		val folded = listOf("2025", "MAR", "2025", "JAN", "2025", "jan20")
		rows(main).first { "MAR" in texts(it) }.findViewById<View>(R.id.expandTextView).performClick(); idle()
		assertEquals(folded, shown(main))
		// the task that saves a month's state reports it saved, so its one-time observer lets go
		val saved = SetExpandedItemTask(ExpandableItem("202503").apply { isExpanded = false }).asLiveData().apply { observeForever {} }; idle()
		assertTrue(saved.value!!.isSuccess())
		// Stopping Koin and Firebase and then attaching a new provider below starts the app over
		// the same stored data.
		stopKoin(); FirebaseApp.clearInstancesForTest()
		DiaryContentProvider().attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo())
		val again = start()
		// The fold was stored, so the restarted list still leaves March's entry out.
		assertEquals(folded, shown(again))
		rows(again).first { "MAR" in texts(it) }.findViewById<View>(R.id.expandTextView).performClick(); idle()
		// Opening March restores the list seen before folding.
		assertEquals(listOf("2025", "MAR", "2025", "mar", "JAN", "2025"), shown(again))
	}

	@Test
	fun withNoEntriesTheHomeTabShowsTheEmptyState() {
		// With no entries the list's empty-state layout is shown.
		assertEquals(View.VISIBLE, start().homeFragment!!.diaryListFragment!!.binding.noDataLayout.visibility)
	}

	/**
	 * The extra quotes make this a JSON string whose content is itself escaped JSON; critical has
	 * no cancel or skip button text.
	 */
	private val updateText = """"{\"critical\": {\"body\": \"Update now\", \"confirm\": \"Update\", \"market\": \"\", \"url\": \"\"},
		\"basic\": {\"body\": \"A new version\", \"cancel\": \"Later\", \"confirm\": \"Update\", \"market\": \"\", \"skip\": \"Skip\", \"url\": \"\"}}""""

	/**
	 * update_version is likewise a string holding JSON with the basic and critical numbers, and
	 * the texts above are added alongside it.
	 */
	private fun versions(basic: Int, critical: Int) =
		"""{"update_version": "{\"basic\": $basic, \"critical\": $critical}", "update_text": $updateText}"""

	@Test
	fun aNewerCriticalVersionForcesTheUpdateDialogWhoseButtonOpensTheStore() {
		// In these tests 1000 counts as newer than the installed version and 0 does not, so a
		// critical 1000 forces the dialog.
		val dialog = dialog(start(versions(1000, 1000))) as CustomNormalDialogFragment
		// A forced update dialog cannot be dismissed.
		assertFalse(dialog.isCancelable)
		dialog.requireView().findViewById<View>(R.id.positiveButton).performClick()
		// The store is opened from the application context, so the shadow application records the
		// started intent.
		val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
		assertEquals(Intent.ACTION_VIEW, intent.action)
		assertEquals("market", intent.data!!.scheme)
	}

	@Test
	fun aSkippedOptionalVersionIsNotOfferedAgain() {
		val dialog = dialog(start(versions(1000, 0))) as CustomNormalDialogFragment
		// The neutral button skips the optional version and stores its number.
		dialog.requireView().findViewById<View>(R.id.neutralButton).performClick()
		assertEquals(1000L, settings.skipUpdateVersion)
		stopKoin(); FirebaseApp.clearInstancesForTest()
		// The app starts again: a new init provider starts Koin over the same settings.
		DiaryContentProvider().attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo())
		// With the same versions after the restart, the stored skip keeps the dialog away.
		assertNull(dialog(start(versions(1000, 0))))
	}

	@Test
	fun withNoUpdateTheThirdLaunchShowsTheReviewNudge() {
		// The start raises the count from 2 to 3, and the nudge is shown on that third launch.
		settings.appLaunchCount = 2
		val nudge = dialog(start(versions(0, 0))) as NudgeDialogFragment
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nudge_review_ask_main), nudge.binding.messageTextView.text)
		assertEquals(3, settings.appLaunchCount)
	}

	@Test
	fun anAdTypeFromTheSplashShowsTheAdPopupWhoseNotTodayStoresTheDate() {
		start()
		// Navigates again to the main screen with the ad arguments the splash would pass.
		host.navController.navigate(R.id.bottomNavFragment, BottomNavFragmentArgs(adType = "admob", adId = "start-unit").toBundle())
		idle(1)
		val popup = dialog(host.childFragmentManager.primaryNavigationFragment!!) as BannerAdDialogFragment
		popup.noTodayCheckBox.isChecked = true
		popup.requireView().findViewById<View>(R.id.closeButton).performClick()
		// Closing with "not today" checked stores today's date in yyyyMMdd form.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")), settings.removePopupDate)
	}

	// In-list ads: the Ads stand-in never fills, so the in-house banner takes the timeline's top.
	private fun rowTitled(view: View, text: String): View? = when {
		view is TextView && view.text.toString() == text -> view
		view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { rowTitled(view.getChildAt(it), text) }
		else -> null
	}

	private fun startWithAnEntry(remoteConfig: String): BottomNavFragment {
		// The entry is inserted on a joined thread before the start, so the timeline has one row.
		Thread { GlobalContext.get().get<DiaryItemRepository>().insert(DiaryItem(LocalDate.now()).apply { title = "an entry" }) }
			.apply { start(); join() }
		return start(remoteConfig)
	}

	@Test
	fun anUnfilledListAdLeavesTheInHouseBannerAtTheTopWhoseTapOpensTheBrowser() {
		val app = RuntimeEnvironment.getApplication()
		// The ad order maps the list's native banner slot to a single admob unit.
		val main = startWithAnEntry("""{"ads_order_id": "{\"diaryListNativeBanner\": [{\"ad\": \"admob\", \"id\": \"list-unit\"}]}"}""")
		var row = rowTitled(main.requireView(), app.getString(R.string.ads_banner_inhouse_headline))!!
		while (row.parent !is RecyclerView) row = row.parent as View
		// The in-house banner's row sits at adapter position 0, above the entry.
		assertEquals(0, (row.parent as RecyclerView).getChildAdapterPosition(row))
		row.performClick()
		val intent = shadowOf(app).nextStartedActivity
		assertEquals(Intent.ACTION_VIEW, intent.action)
		// Tapping it opens the in-house URL with ACTION_VIEW.
		assertEquals(app.getString(R.string.ads_banner_inhouse_url), intent.dataString)
	}

	@Test
	fun theEntryPopupsStarIsStoredAndShownAndItsMenusEditLeavesNoPopupOverTheWriteScreen() {
		val main = startWithAnEntry("{}")
		var row = rowTitled(main.requireView(), "an entry")!!
		while (row.parent !is RecyclerView) row = row.parent as View
		// Tapping the entry row opens its popup over the content view.
		row.performClick(); idle()
		val content = main.requireActivity().findViewById<ViewGroup>(android.R.id.content)
		val popup = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<PopupLayout>().single()
		popup.findViewById<View>(R.id.favoriteDiaryButton).performClick(); idle()
		var favourite = false
		Thread { favourite = GlobalContext.get().get<DiaryItemRepository>().getList().single().isFavorite }.apply { start(); join() }
		assertTrue(favourite)
		// After the tap the popup's button shows the star drawable, not only the stored flag.
		assertEquals(R.drawable.icon_star_24_normal, shadowOf(popup.findViewById<ImageView>(R.id.favoriteDiaryButton).drawable).createdFromResId)
		popup.findViewById<View>(R.id.optionButton).performClick(); idle(1)
		val menu = (dialog(main) as BottomMenuDialogFragment).requireView().findViewById<RecyclerView>(R.id.menuRecyclerView)
		// Row 1, the edit row, opens the write screen and removes the popup on the way.
		menu.apply { measure(0, 0); layout(0, 0, 1000, 1000) }.findViewHolderForAdapterPosition(1)!!.itemView.performClick(); idle()
		assertEquals(R.id.recordDiaryFragment, host.navController.currentDestination!!.id)
		assertTrue((0 until content.childCount).none { content.getChildAt(it) is PopupLayout })
	}

	@Test
	fun withNoAdsOrderTheTimelineHasNoAdRow() {
		val main = startWithAnEntry("{}")
		assertTrue(texts(main.requireView()).contains("an entry"))
		// Without an ad order, no in-house banner row appears.
		assertNull(rowTitled(main.requireView(), RuntimeEnvironment.getApplication().getString(R.string.ads_banner_inhouse_headline)))
	}
}
