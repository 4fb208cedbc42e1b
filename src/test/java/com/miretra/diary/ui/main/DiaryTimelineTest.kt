package com.miretra.diary.ui.main

import android.content.pm.ProviderInfo
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.firebase.FirebaseApp
import com.miretra.diary.DiaryContentProvider
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryItemExpandable
import com.miretra.diary.data.db.entity.DiaryMonthItemExpandable
import com.miretra.diary.data.db.entity.DiaryYearItemExpandable
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.ui.main.diarylist.DiaryListViewModel
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The home timeline: DiaryListViewModel -> GetDiaryItemListWithFilteredGroupTask -> repository. */
@RunWith(RobolectricTestRunner::class)
class DiaryTimelineTest {
	private val owner = object : LifecycleOwner {
		val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
		override val lifecycle: Lifecycle get() = registry
	}

	@Before
	fun start() = startApp()

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	private fun startApp() {
		RuntimeEnvironment.getApplication().contentResolver
			.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
	}

	/** The last result of the list, waiting for the IO threads. */
	private fun timeline(): Resource<*> {
		val results = mutableListOf<Resource<*>>()
		GlobalContext.get().get<DiaryListViewModel>().observeDiaryItemList(owner, { results += it })
		for (i in 0 until 100) {
			shadowOf(Looper.getMainLooper()).idle()
			if (results.lastOrNull()?.hasResult() == true) break
			Thread.sleep(20)
		}
		return results.last()
	}

	private fun describe(list: List<*>) = list.map {
		when (it) {
			is DiaryYearItemExpandable -> "Y${it.date.year}"
			is DiaryMonthItemExpandable -> "M${it.date.year}-${it.date.monthValue}:${it.count}"
			is DiaryItemExpandable -> it.title
			else -> it.toString()
		}
	}

	@Test
	fun entriesShowNewestMonthFirstUnderYearAndMonthHeadersAndACollapsedMonthStaysCollapsed() {
		val repository = GlobalContext.get().get<DiaryItemRepository>()
		// Off the main thread, as the app's tasks write.
		Thread { repository.insert(
			DiaryItem(LocalDate.of(2025, 1, 10)).apply { title = "jan" },
			DiaryItem(LocalDate.of(2025, 3, 5)).apply { title = "mar5" },
			DiaryItem(LocalDate.of(2025, 3, 20)).apply { title = "mar20" }) }.apply { start(); join() }
		assertEquals(listOf("Y2025", "M2025-3:2", "mar20", "mar5", "M2025-1:1", "jan"), describe(timeline().data as List<*>))

		// Collapsing March, as the month header's toggle does through DiaryListCallback 0.
		GlobalContext.get().get<DiaryListViewModel>().updateExpandedItem(ExpandableItem("202503").apply { isExpanded = false })
		shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200)
		// The app starts again: a new init provider starts Koin over the same diary.db.
		stopKoin(); FirebaseApp.clearInstancesForTest(); DiaryContentProvider().attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo())
		val list = timeline().data as List<*>
		assertEquals(listOf("Y2025", "M2025-3:2", "M2025-1:1", "jan"), describe(list))
		assertEquals(listOf("mar20", "mar5"), describe((list[1] as DiaryMonthItemExpandable).childList))
	}

	@Test
	fun noEntriesGiveTheEmptyState() {
		assertTrue(timeline().exception is NoDataException)
	}
}
