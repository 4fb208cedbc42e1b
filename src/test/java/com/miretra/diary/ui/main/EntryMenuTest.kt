/*
 * Starts MainActivity as a user who skipped login, waits for the main screen, then opens the first
 * entry's option menu and taps rows by adapter index. The tests cover deleting and marking a
 * favourite. Data is seeded and read back through the Koin repositories on a separate thread with
 * io. idle alternates short sleeps with advancing the main looper, so background work and its
 * posts can finish. The settings are reset in tearDown before Koin stops, while the graph is still
 * there to provide them.
 */
package com.miretra.diary.ui.main

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.splash.online
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate

/** The entry menu on the main screen's timeline: delete asks first; "no" keeps the entry, yes soft-deletes it; a favourite shows at once. */
@RunWith(RobolectricTestRunner::class)
class EntryMenuTest {
	@After
	fun tearDown() {
		GlobalContext.get().get<AppSettingProvider>().resetSettings() // the store outlives a test's app
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	/**
	 * Each round sleeps 20 ms for background threads, then advances the main looper by 100 ms and
	 * runs what falls due; ten rounds by default.
	 */
	private fun idle(times: Int = 10) = repeat(times) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

	/**
	 * Runs block on a new thread and joins it before returning its value; a null result throws at
	 * r!!.
	 */
	private fun <T> io(block: () -> T): T { var r: T? = null; Thread { r = block() }.apply { start(); join() }; return r!! }

	/** Taps the option button of the first entry, then the menu's row at [index] (the switch row on its switch). */
	private fun BottomNavFragment.tapMenu(index: Int) {
		// One idle round lets the sheet attach before it is looked up by tag.
		requireView().findViewById<View>(R.id.optionButton).performClick(); idle(1)
		val sheet = childFragmentManager.findFragmentByTag("dialog") as BottomMenuDialogFragment
		// The sheet's list has no window size, so it is measured and laid out by hand; otherwise
		// it would have no view holders.
		val list = sheet.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
		val row = list.findViewHolderForAdapterPosition(index)!!.itemView
		(row.findViewById<View>(R.id.switchButton).takeIf { it.visibility == View.VISIBLE } ?: row).performClick(); idle(1)
	}

	/** Taps the menu's Delete row and returns the question asked. */
	private fun BottomNavFragment.askDelete(): CustomNormalDialogFragment {
		tapMenu(2)
		// The delete question is looked up under the same "dialog" tag the sheet used.
		return childFragmentManager.findFragmentByTag("dialog") as CustomNormalDialogFragment
	}

	private val diaries get() = GlobalContext.get().get<DiaryItemRepository>()

	/** The start as a user who skipped login, up to the main screen. */
	private fun start(): BottomNavFragment {
		online(RuntimeEnvironment.getApplication())
		// With login skipped, the start goes on to the main screen instead of login.
		GlobalContext.get().get<AppSettingProvider>().isLoginSkip = true
		val host = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
			.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
		// Up to 200 single rounds wait for navigation; there is no failure on timeout here, but
		// the cast at the end would throw.
		for (i in 0 until 200) { if (host.navController.currentDestination!!.id == R.id.bottomNavFragment) break; idle(1) }
		idle()
		return host.childFragmentManager.primaryNavigationFragment as BottomNavFragment
	}

	@Test
	fun deleteAsksAndOnlyYesSoftDeletesTheEntry() {
		val tags = GlobalContext.get().get<TagItemRepository>()
		val walk = DiaryItem(LocalDate.now()).apply { title = "Walk"; this.tags = listOf("a") }
		// Both entries carry tag "a", and the tag is increased twice, so its count starts at 2.
		io { diaries.insert(walk, DiaryItem(LocalDate.now().minusDays(1)).apply { title = "Run"; this.tags = listOf("a") }); tags.increaseTagItem(listOf("a")); tags.increaseTagItem(listOf("a")) }
		val main = start()

		main.askDelete().requireView().findViewById<View>(R.id.negativeButton).performClick(); idle()
		// "No" leaves the entry undeleted.
		assertFalse(io { diaries.getById(walk.id)!!.isDeleted })
		// "No" also leaves the tag count unchanged.
		assertEquals(2L, io { tags.getByName("a")!!.count })

		main.askDelete().requireView().findViewById<View>(R.id.positiveButton).performClick(); idle()
		// The row stays in storage, now flagged as deleted.
		assertTrue(io { diaries.getById(walk.id)!!.isDeleted })
		// getList leaves deleted entries out, so only the other entry's title is returned.
		assertEquals(listOf("Run"), io { diaries.getList().map { it.title } })
		// Deleting the entry lowers its tag's count from 2 to 1.
		assertEquals(1L, io { tags.getByName("a")!!.count })
	}

	/** A favourite set from the menu reaches the timeline's row at once, not after a restart. */
	@Test
	fun aFavouriteFromTheMenuShowsInTheTimelineAtOnce() {
		val walk = DiaryItem(LocalDate.now()).apply { title = "Walk" }
		io { diaries.insert(walk) }
		val main = start()
		// Row 0 is the favourite switch row, tapped on its switch.
		main.tapMenu(0); idle()
		assertTrue(io { diaries.getById(walk.id)!!.isFavorite })
		// Reads the adapter's current data rather than views, so a stale model would still show
		// isFavorite false.
		val rows = main.homeFragment!!.diaryListFragment!!.viewAdapter.getDataList<Any>().filterIsInstance<UiDiaryItemExpandableModel>()
		assertTrue(rows.single().isFavorite)
	}
}
