/*
 * Checks the filtered diary list, the tag and mood lists that lead to it, and the menu on each
 * entry, all inside Host. Host is an activity whose nav graph starts wherever the intent's start
 * extra says. start() creates the content provider and stores four entries on consecutive past
 * days, together with tag counts for their tags and one extra tag with no entry. open() launches
 * Host with filter arguments as intent extras, and these reach the start destination as its
 * arguments. titles() reads entry titles straight from the list's adapter, while tapRow() and
 * menu() lay recycler views out by hand so their view holders exist before clicking.
 */
package com.miretra.diary.ui.main.diarylist

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.record.RecordDiaryFragment
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The filtered list in a host whose nav graph (main_navigation) starts at the given destination. */
@RunWith(RobolectricTestRunner::class)
class FilteredDiaryListTest {
	class Host : AppCompatActivity() {
		override fun onCreate(savedInstanceState: Bundle?) {
			// The theme must be set before super.onCreate so the views created afterwards use it.
			setTheme(R.style.AppTheme)
			super.onCreate(savedInstanceState)
			val container = FragmentContainerView(this).apply { id = View.generateViewId() }
			setContentView(container)
			val host = NavHostFragment()
			// commitNow makes the host's navController available on the next line.
			supportFragmentManager.beginTransaction().add(container.id, host).setPrimaryNavigationFragment(host).commitNow()
			val graph = host.navController.navInflater.inflate(R.navigation.main_navigation)
			// With no start extra, the graph starts at the filtered list.
			graph.setStartDestination(intent.getIntExtra("start", R.id.filteredDiaryListFragment))
			// All intent extras, filters included, become the start destination's arguments.
			host.navController.setGraph(graph, intent.extras)
		}
	}

	private val context = RuntimeEnvironment.getApplication()
	/**
	 * Three days back, so every entry lies three to six days in the past.
	 */
	private val day = LocalDate.now().minusDays(3)

	@Before
	fun start() {
		context.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		val diaries = GlobalContext.get().get<DiaryItemRepository>()
		val tagRepository = GlobalContext.get().get<TagItemRepository>()
		// The entries are one day apart going back. The list therefore shows them newest first as
		// Walk, Run, Read and Sleep, which is the order every expected title list follows.
		val items = listOf(
			DiaryItem(day).apply { title = "Walk"; tags = listOf("a"); moods = listOf("good") },
			DiaryItem(day.minusDays(1)).apply { title = "Run"; tags = listOf("a", "b"); moods = listOf("bad"); isFavorite = true },
			DiaryItem(day.minusDays(2)).apply { title = "Read"; moods = listOf("good") },
			DiaryItem(day.minusDays(3)).apply { title = "Sleep"; moods = listOf("tired") })
		Thread {
			diaries.insert(*items.toTypedArray())
			// Tag a is counted twice and b once. The extra tag gone is counted once with no entry
			// carrying it, for the empty-state test.
			items.forEach { tagRepository.increaseTagItem(it.tags) }
			tagRepository.increaseTagItem(listOf("gone"))
		}.apply { start(); join() }
	}

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	/**
	 * Thirty rounds of a 20 ms sleep plus a looper drain give background loads about 0.6 s to
	 * arrive.
	 */
	private fun idle(rounds: Int = 30) = repeat(rounds) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

	/**
	 * Each call launches a new Host. bundleOf turns the pairs into extras, so a filter such as
	 * isFavorite to true reaches the list as a Boolean.
	 */
	private fun open(vararg args: Pair<String, Any?>): Host =
		Robolectric.buildActivity(Host::class.java, Intent(context, Host::class.java).putExtras(bundleOf(*args))).setup().get().also { idle() }

	private fun Host.screen(): Fragment = (supportFragmentManager.primaryNavigationFragment as NavHostFragment)
		.childFragmentManager.primaryNavigationFragment!!

	/**
	 * Only entry rows are kept; other item types in the adapter's data list are dropped.
	 */
	private fun Host.titles() = (screen() as FilteredDiaryListFragment).viewAdapter.getDataList<Any>()
		.filterIsInstance<UiDiaryItemExpandableModel>().map { it.title }

	@Test
	fun eachFilterListsExactlyItsEntries() {
		assertEquals(listOf("Walk", "Run"), open("tagFilter" to "a").titles())
		assertEquals(listOf("Walk", "Read"), open("moodFilter" to "good").titles())
		assertEquals(listOf("Run"), open("isFavorite" to true).titles())
		assertEquals(listOf("Run"), open("tagFilter" to "a", "isFavorite" to true).titles())
	}

	/** Taps the row [text] of the tag or mood list shown and returns the rows' texts before. */
	private fun Host.tapRow(text: String): List<String> {
		// Without a measure and layout the RecyclerView has bound no rows, and
		// findViewHolderForAdapterPosition would return null.
		val list = screen().requireView().findViewById<RecyclerView>(R.id.recyclerView)
		list.measure(0, 0); list.layout(0, 0, 1000, 2000)
		val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
		// Each row reads as its title and subtitle joined by a space, for example "a 2".
		val texts = rows.map { row -> listOf(R.id.titleTextView, R.id.subtitleTextView).joinToString(" ") { row.findViewById<TextView>(it).text.toString() } }
		// The first row whose text starts with text is clicked. If no row matches, indexOfFirst
		// gives -1 and the list lookup throws.
		rows[texts.indexOfFirst { it.startsWith(text) }].performClick()
		idle()
		return texts
	}

	@Test
	fun theTagAndMoodListsShowCountsAndOpenTheFilteredList() {
		val tagList = open("start" to R.id.tagListFragment)
		assertEquals(listOf("a 2", "b 1", "gone 1"), tagList.tapRow("a"))
		assertEquals(listOf("Walk", "Run"), tagList.titles())

		val moodList = open("start" to R.id.moodListFragment)
		assertEquals(listOf("Good 2", "Bad 1", "Tired 1"), moodList.tapRow("Good"))
		assertEquals(listOf("Walk", "Read"), moodList.titles())
	}

	/**
	 * Runs block on a new thread and joins it. The !! throws when the result is null, so callers
	 * that expect null wrap it in a list first.
	 */
	private fun <T> io(block: () -> T): T { var r: T? = null; Thread { r = block() }.apply { start(); join() }; return r!! }

	/** Taps the option button of entry [index] and then the menu row [row]; the switch row is tapped on its switch. */
	private fun Host.menu(index: Int, row: Int) {
		val screen = screen() as FilteredDiaryListFragment
		// The tall layout binds all entry rows so the one at the computed position has a view
		// holder.
		screen.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1000, 4000) }
		// The entry's position in the data list is the first entry row's position plus index,
		// which skips the other item types before it.
		val entry = screen.viewAdapter.getDataList<Any>().indexOfFirst { it is UiDiaryItemExpandableModel } + index
		screen.binding.recyclerView.findViewHolderForAdapterPosition(entry)!!.itemView.findViewById<View>(R.id.optionButton).performClick()
		idle(3)
		// The option button shows the bottom sheet in the list's child manager under the tag
		// dialog.
		val sheet = screen.childFragmentManager.findFragmentByTag("dialog") as BottomMenuDialogFragment
		val list = sheet.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
		val item = list.findViewHolderForAdapterPosition(row)!!.itemView
		(item.findViewById<SwitchCompat>(R.id.switchButton).takeIf { it.visibility == View.VISIBLE } ?: item).performClick()
		idle()
	}

	@Test
	fun theEntryMenuMarksFavouritesEditsAndSoftDeletes() {
		val host = open("tagFilter" to "a")
		val diaries = GlobalContext.get().get<DiaryItemRepository>()
		val tagRepository = GlobalContext.get().get<TagItemRepository>()
		// The repository's list uses the same newest-first order, so the first two items are Walk
		// and Run.
		val (walk, run) = io { diaries.getList().take(2) }

		// Menu row 0 is the favourite switch. After it Walk is a favourite too, so the favourite
		// filter lists Walk and Run.
		host.menu(0, 0)
		assertTrue(io { diaries.getById(walk.id)!!.isFavorite })
		assertEquals(listOf("Walk", "Run"), open("isFavorite" to true).titles())

		// Menu row 2 on Run soft-deletes it: isDeleted is set, the repository list and the open
		// screen drop it, tag a falls from 2 to 1, and tag b, whose count was 1, is marked
		// deleted.
		host.menu(1, 2)
		assertTrue(io { diaries.getById(run.id)!!.isDeleted })
		assertEquals(listOf("Walk", "Read", "Sleep"), io { diaries.getList().map { it.title } })
		assertEquals(listOf("Walk"), host.titles())
		assertEquals(1L, io { tagRepository.getByName("a")!!.count })
		assertTrue(io { tagRepository.getByName("b")!!.isDeleted })

		// With Run gone, entry 0 is Walk, and menu row 1 opens RecordDiaryFragment with the
		// entry's id and epoch day as arguments.
		host.menu(0, 1)
		val record = host.screen()
		assertEquals(RecordDiaryFragment::class.java, record.javaClass)
		assertEquals(walk.id, record.requireArguments().getString("id"))
		assertEquals(walk.date.toEpochDay(), record.requireArguments().getLong("epoch_day"))
	}

	@Test
	fun aTagWithNoEntriesShowsTheEmptyStateAndIsDropped() {
		val host = open("tagFilter" to "gone")
		val screen = host.screen() as FilteredDiaryListFragment
		// No entry carries gone, so the list shows its empty state.
		assertEquals(View.VISIBLE, screen.binding.noDataLayout.visibility)
		assertEquals(View.GONE, screen.binding.recyclerView.visibility)
		// The idle gives the screen time to remove the unused tag before the repository is
		// checked.
		idle()
		// getByName returns null for a removed tag, so its result is wrapped in a list to get past
		// the !! in io.
		assertNull(io { listOf(GlobalContext.get().get<TagItemRepository>().getByName("gone")) }.single())
	}
}
