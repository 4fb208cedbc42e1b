package com.miretra.diary

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.ui.main.home.HomeFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate
import java.io.File

/** Scratch look at the home tab (HomeFragment in an AppCompatActivity): writes target/timeline-home.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TimelineScreen {
	@After
	fun tearDown() { stopKoin(); FirebaseApp.clearInstancesForTest() }

	@Test
	fun home() {
		RuntimeEnvironment.getApplication().contentResolver
			.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		val repository = GlobalContext.get().get<DiaryItemRepository>()
		Thread { repository.insert(
			DiaryItem(LocalDate.of(2025, 1, 10)).apply { title = "jan"; content = "New year" },
			DiaryItem(LocalDate.of(2025, 3, 5)).apply { title = "mar5"; content = "Spring" },
			DiaryItem(LocalDate.of(2025, 3, 20)).apply { title = "mar20"; content = "Rain" }) }.apply { start(); join() }
		// MainActivity's graph starts at the splash, which is not in the build yet: a plain activity hosts the tab.
		val controller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java)
		controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
		val activity = controller.setup().get()
		activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, HomeFragment()).commitNow()
		for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(30) }
		val root = activity.window.decorView
		val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
		root.draw(Canvas(bitmap))
		File("target/timeline-home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
	}
}
