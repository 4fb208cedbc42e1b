/*
 * Hosts BottomMenuDialogFragment in a bare themed AppCompatActivity and taps its rows through the
 * RecyclerView. It checks what onClick receives and whether the sheet stays open. The callback
 * records each menu's isEnable together with its index. The list is measured and laid out by hand,
 * so view holders exist before the taps.
 */
package com.miretra.diary.ui.dialog

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.FirebaseApp
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment.UiMenuItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The entry menu sheet: a plain row reports its index and closes the sheet, a switch row reports its new state and stays. */
@RunWith(RobolectricTestRunner::class)
class BottomMenuDialogTest {
	class Host : AppCompatActivity() {
		override fun onCreate(savedInstanceState: android.os.Bundle?) {
			// The theme is set before super.onCreate so that the activity and the sheet's views
			// inflate with the app's attributes.
			setTheme(R.style.AppTheme)
			super.onCreate(savedInstanceState)
		}
	}

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	@Test
	fun rowsReportTheirIndexAndSwitchState() {
		val activity = Robolectric.buildActivity(Host::class.java).setup().get()
		val taps = mutableListOf<Pair<Boolean, Int>>()
		// The first model takes two extra arguments and is tapped on its switch below; the second
		// is tapped as a whole row.
		val sheet = BottomMenuDialogFragment.newInstance(null, arrayListOf(
			UiMenuItemModel("Favourite", R.drawable.icon_bookmark_off, false, true),
			UiMenuItemModel("Edit", R.drawable.ic_modi_on)))
		sheet.onClick = { menu, index -> taps += menu.isEnable to index }
		sheet.show(activity.supportFragmentManager, "dialog")
		shadowOf(Looper.getMainLooper()).idle()

		val list = sheet.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView)
		// The RecyclerView has no window size here, so measuring it and laying it out at 1000 by
		// 1000 binds both rows and lets findViewHolderForAdapterPosition return them.
		list.measure(0, 0); list.layout(0, 0, 1000, 1000)
		// The title passed to newInstance is null, yet the header still shows the diary string.
		assertEquals(activity.getString(R.string.diary), sheet.requireView().findViewById<TextView>(R.id.titleTextView).text)
		list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.switchButton).performClick()
		shadowOf(Looper.getMainLooper()).idle()
		// The switch tap reports the new state true for row 0, and only one tap has been recorded
		// so far.
		assertEquals(listOf(true to 0), taps)
		// After a switch tap the sheet is still added.
		assertTrue(sheet.isAdded)

		list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
		shadowOf(Looper.getMainLooper()).idle()
		// The plain row also reports isEnable true, with its index 1.
		assertEquals(listOf(true to 0, true to 1), taps)
		// After a plain-row tap the sheet is no longer added, so it was dismissed after reporting.
		assertFalse(sheet.isAdded)
	}
}
