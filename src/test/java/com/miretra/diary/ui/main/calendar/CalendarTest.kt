/*
 * Checks CalendarFragment's day marks, its entry popup and the range of its month pager under
 * Robolectric with native graphics. start() creates the content provider, adds the fragment to a
 * bare activity, gives it a DiaryItemPopupHandler as onSelected and idles. tap() turns a date into
 * a touch at the centre of its cell on the current month page, and popup() finds the newest
 * PopupLayout in the content view. Entries go in through the Koin repository on a separate thread
 * before the looper is pumped so the month page shows them. png() saves window screenshots under
 * target/.
 */
package com.miretra.diary.ui.main.calendar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.utils.DiaryItemPopupHandler
import com.google.firebase.FirebaseApp
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.ui.main.calendar.layer.BaseMonthView
import com.miretra.diary.ui.main.popup.PopupLayout
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate

/**
 * CalendarFragment hosted in a plain activity (HomeFragment, its host in the app, is not in the build
 * yet), with Koin and the diary database started by the app's init provider.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CalendarTest {
	/**
	 * Drops Firebase instances and stops Koin so the next test's provider start begins from
	 * scratch.
	 */
	@After
	fun tearDown() {
		FirebaseApp.clearInstancesForTest()
		stopKoin()
	}

	/**
	 * Each of the 10 rounds advances the main looper clock by 100 ms and runs whatever is due, so
	 * delayed posts and animations of up to about a second finish.
	 */
	private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

	private fun start(): Pair<FragmentActivity, CalendarFragment> {
		// Creating the provider must happen before the repository is looked up through Koin in the
		// tests.
		RuntimeEnvironment.getApplication().contentResolver
			.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
		val fragment = CalendarFragment()
		// commitNow creates the fragment's view and binding before onSelected is set and the pager
		// is read.
		activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
		fragment.onSelected = DiaryItemPopupHandler(fragment, 2)
		idle()
		return activity to fragment
	}

	/** Taps the cell of [date] on the month page shown, as DateLayoutController lays the grid out. */
	private fun tap(fragment: CalendarFragment, date: LocalDate) {
		val pager = fragment.binding.viewPager
		// ViewPager2's first child is its internal RecyclerView, so the current page is fetched as
		// the view holder at currentItem. The !! fails if that page is not laid out.
		val month = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!
			.itemView.findViewById<BaseMonthView>(R.id.baseMonthView)
		// The month view's second child is the layer the touch is sent to.
		val dateLayer = month.getChildAt(1)
		// This is the cell index in a grid that starts on Sunday. dayOfWeek.value runs from Monday
		// 1 to Sunday 7, so % 7 puts Sunday in column 0. If the 1st is a Wednesday (3), day 10
		// gets index 9 + 3 = 12, which is column 12 % 7 = 5 and row 12 / 7 = 1.
		val index = date.dayOfMonth - 1 + date.withDayOfMonth(1).dayOfWeek.value % 7
		// This is the cell centre on a 7 by 6 grid. For index 12 on a 700 by 600 layer, x = 5.5 *
		// 100 = 550 and y = 1.5 * 100 = 150.
		val x = (index % 7 + 0.5f) * dateLayer.width / 7f
		val y = (index / 7 + 0.5f) * dateLayer.height / 6f
		val t = SystemClock.uptimeMillis()
		// A down and an up at the same point 50 ms apart are read as a tap.
		dateLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
		dateLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
		idle()
	}

	/**
	 * Popups are added as direct children of the content view, so the last one found is the
	 * newest; null means none is open.
	 */
	private fun popup(activity: FragmentActivity): PopupLayout? =
		activity.findViewById<ViewGroup>(android.R.id.content).let { c ->
			(0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<PopupLayout>().lastOrNull()
		}

	private fun png(activity: FragmentActivity, name: String) {
		val root = activity.window.decorView
		// createBitmap throws for a zero width or height, so this only works on a laid-out window.
		val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
		root.draw(Canvas(bitmap))
		// The path is relative to the working directory, and the target directory must already
		// exist because the output stream does not create it.
		File("target/$name").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
	}

	@Test
	fun daysWithEntriesAreMarkedAndATapOnOneOpensItsPopup() {
		val (activity, fragment) = start()
		val thisMonth = LocalDate.now().withDayOfMonth(1)
		// Two entries this month, on days 10 and 20, and one in the previous month. Only the first
		// has a mood.
		val walk = DiaryItem(thisMonth.withDayOfMonth(10)).apply { title = "Walk"; content = "Park"; moods = listOf("good") }
		val rain = DiaryItem(thisMonth.withDayOfMonth(20)).apply { title = "Rain"; content = "Home" }
		val old = DiaryItem(thisMonth.minusMonths(1).withDayOfMonth(15)).apply { title = "Old"; content = "Before" }
		val repository = KoinJavaComponent.get<DiaryItemRepository>(DiaryItemRepository::class.java)
		// The insert runs on its own thread and is joined, so the data is stored before the looper
		// is pumped.
		Thread { repository.insert(walk, rain, old) }.apply { start(); join() }
		repeat(5) { Thread.sleep(100); idle() }
		png(activity, "calendar-month.png")

		// Day 11 has no entry, so tapping it must open no popup.
		tap(fragment, thisMonth.withDayOfMonth(11))
		assertNull(popup(activity))

		tap(fragment, walk.date)
		val shown = popup(activity)!!
		png(activity, "calendar-popup.png")
		assertEquals("Walk", shown.findViewById<TextView>(R.id.titleTextView).text.toString())
		assertEquals("Park", shown.findViewById<TextView>(R.id.messageTextView).text.toString())
		// The date text starts with the day number followed by a space.
		assertEquals(walk.date.dayOfMonth.toString(), shown.findViewById<TextView>(R.id.dateTextView).text.toString().substringBefore(" "))
		// The entry with a mood shows its first icon and hides the no-icon text.
		assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.firstImageView).visibility)
		assertEquals(View.GONE, shown.findViewById<View>(R.id.noIconTextView).visibility)
		shown.dismiss(false)
		idle()

		// Moves the pager back one month. tap() reads currentItem, so the next tap lands on the
		// previous month's page.
		fragment.binding.viewPager.currentItem -= 1
		idle()
		png(activity, "calendar-previous-month.png")
		tap(fragment, old.date)
		assertEquals("Old", popup(activity)!!.findViewById<TextView>(R.id.titleTextView).text.toString())
	}

	@Test
	fun monthPagesRunFromJanuary1936ToJanuary2036() {
		val (_, fragment) = start()
		// There is one page per month, at indices 0 to 1200: 100 years of 12 months plus one.
		assertEquals(1201, fragment.viewPagerViewAdapter.getDataCount())
		// setLocalDate selects the page of the date's month whatever the day, and that page's item
		// holds the epoch day of the month's 1st.
		fragment.setLocalDate(LocalDate.of(2036, 1, 20))
		assertEquals(1200, fragment.binding.viewPager.currentItem)
		assertEquals(LocalDate.of(2036, 1, 1).toEpochDay(), fragment.viewPagerViewAdapter.getData<MonthItem>(1200).epochDay)
		fragment.setLocalDate(LocalDate.of(1936, 1, 31))
		assertEquals(0, fragment.binding.viewPager.currentItem)

		// a swipe that settles on the first or the last month
		fragment.setLocalDate(LocalDate.of(1936, 2, 1))
		fragment.binding.viewPager.setCurrentItem(0, true)
		idle()
		assertEquals(0, fragment.binding.viewPager.currentItem)
		fragment.setLocalDate(LocalDate.of(2035, 12, 1))
		fragment.binding.viewPager.setCurrentItem(1200, true)
		idle()
		assertEquals(1200, fragment.binding.viewPager.currentItem)
	}
}
