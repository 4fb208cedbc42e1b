package com.miretra.diary

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.splash.online
import org.koin.core.context.GlobalContext

/**
 * The README's start command (`mvn -o test -Dtest=StartApp`): Robolectric as the app's host. It
 * creates the manifest's init provider, starts the launcher activity from its intent, lets the
 * start run for a few seconds, prints the screen's visible texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
	@After
	fun tearDown() = stopKoin()

	@Test
	fun start() {
		val app = RuntimeEnvironment.getApplication()
		app.contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
		@Suppress("UNCHECKED_CAST")
		val type = Class.forName(intent.component!!.className) as Class<Activity>
		online(app)
		// -DskipLogin=true: the start of a user who chose "Try it now" before, which leads to the main screen.
		if (System.getProperty("skipLogin") == "true") GlobalContext.get().get<AppSettingProvider>().isLoginSkip = true
		val activity = Robolectric.buildActivity(type, intent).setup().get()
		// The start checks also run on IO threads, so some real time passes between the looper's turns.
		// A screen that fails to open (e.g. its fragment class is not in the build yet) is printed and
		// the screen still shown is written.
		runCatching { repeat(30) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
			.onFailure { println("Start stopped: ${generateSequence(it) { e -> e.cause }.joinToString(" <- ")}") }
		val root = activity.window.decorView
		println("Screen: ${activity.javaClass.simpleName}, texts: ${texts(root)}")
		val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
		root.draw(Canvas(bitmap))
		File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
		println("Wrote target/start-screen.png (${bitmap.width}x${bitmap.height})")
	}

	private fun texts(view: View): List<String> = when {
		view.visibility != View.VISIBLE -> emptyList()
		view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
		view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
		else -> emptyList()
	}
}
