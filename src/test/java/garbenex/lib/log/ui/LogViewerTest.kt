/*
 * Robolectric tests check that the log library stores lines written through L and an uncaught
 * exception in log.db, and that LogActivity and LogViewModel filter those rows by level letters
 * and message text, share the filtered rows as a file, and clear them. logKoin supplies the
 * database, its DAO, the settings and a LogViewModel that runs on the executor the test chooses.
 * waitFor bridges the main looper and Room's LiveData, which runs on other threads. tearDown
 * uproots Timber's trees and stops Koin, so nothing logged later reaches this database.
 */
package garbenex.lib.log.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import garbenex.lib.log.GlobalExceptionHandler
import garbenex.lib.log.LogDatabase
import garbenex.lib.log.StackTraceReleaseTreeDb
import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.db.entity.LogItem
import garbenex.lib.log.logger.L
import garbenex.lib.log.ui.di.LogUiModule
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.log.ui.setting.LogSettingProviderImpl
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

/** Lines logged through L land in log.db and the log viewer lists, filters, clears and shares them. */
@RunWith(RobolectricTestRunner::class)
// a plain Application: the logger alone, without the app start (TestDiaryApplication) writing its own first line
@Config(application = android.app.Application::class)
class LogViewerTest {
	private val app: Application = RuntimeEnvironment.getApplication()

	/**
	 * Koin as the app's start left it (DiaryContentProvider loads the log modules), else started here; log.db, its DAO
	 * and the setting provider as ModuleInitializer 10/11 define them when the log modules hold none.
	 */
	private fun logKoin(executor: Executor): Koin {
		// Uses a running Koin if there is one, otherwise starts one with only the log UI modules.
		val koin = GlobalContext.getOrNull() ?: startKoin { androidContext(app); modules(LogUiModule.list) }.koin
		// The database module is added only when no DAO can be resolved; allowMainThreadQueries
		// lets the test thread call the DAO directly.
		if (koin.getOrNull<LogItemDao>() == null) koin.loadModules(listOf(module {
			single { Room.databaseBuilder(get(), LogDatabase::class.java, LogDatabase.DATABASE_NAME).allowMainThreadQueries()
				.fallbackToDestructiveMigration().addCallback(LogDatabase.RoomDatabaseCallback()).build() }
			single { get<LogDatabase>().logItemDao() }
			single<LogSettingProvider> { LogSettingProviderImpl(get()) }
		}))
		// Loaded on every call so that LogViewModel runs on the given executor: one thread in the
		// first test and the calling thread in the second.
		koin.loadModules(listOf(module { factory { LogViewModel(get(), get(), get(), executor) } }))
		return koin
	}

	@After
	fun tearDown() {
		// Removes the database tree so that lines logged by later tests do not reach this DAO.
		Timber.uprootAll()
		stopKoin()
	}

	/** Idles the main looper until the condition holds; Room's LiveData and the executors run on other threads. */
	private fun waitFor(condition: () -> Boolean) {
		repeat(100) {
			// Advances the main looper's clock by 800 ms, running any tasks posted for that span.
			shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS)
			if (condition()) return
			Thread.sleep(50)
		}
		// After 100 misses the test fails with this message.
		assertTrue("condition not met", condition())
	}

	@Test
	fun loggedLinesAreListedFilteredClearedAndShared() {
		val koin = logKoin(Executors.newSingleThreadExecutor())
		val dao = koin.get<LogItemDao>()
		// Only the database tree planted next receives the lines logged below.
		Timber.uprootAll()
		L.plant(StackTraceReleaseTreeDb(dao, Executors.newSingleThreadExecutor()))
		L.d("debug line")
		L.i("info line")
		L.w("warn line")
		L.e("error line")
		// The default handler is saved and cleared before L installs its own, then restored after
		// the call, so the exception reaches L's handler and later tests keep the original.
		val previous = Thread.getDefaultUncaughtExceptionHandler()
		Thread.setDefaultUncaughtExceptionHandler(null)
		L.setGlobalExceptionCatchHandler(app)
		Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
		Thread.setDefaultUncaughtExceptionHandler(previous)
		// Five rows: the four logged lines plus one for the uncaught exception.
		waitFor { dao.getList().size == 5 }
		// The uncaught exception is stored at level E, after the four lines in the order they were
		// logged.
		assertEquals(listOf("D", "I", "W", "E", "E"), dao.getList().map { it.level })
		assertTrue(dao.getList().last().log.contains("FATAL EXCEPTION : java.lang.IllegalStateException: boom"))

		val activity = Robolectric.buildActivity(LogActivity::class.java).setup().get()
		val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
		waitFor { list.adapter!!.itemCount == 5 }

		// level filter: tick off everything but E in the menu's dialog
		shadowOf(activity).clickMenuItem(R.id.set_log_level)
		shadowOf(Looper.getMainLooper()).idle()
		val dialog = ShadowDialog.getLatestDialog() as AlertDialog
		// The four clicks untick every level in the dialog but the one stored below as E.
		listOf(0, 1, 3, 4).forEach { dialog.listView.performItemClick(null, it, 0) }
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
		// Two rows remain: the error line and the fatal exception.
		waitFor { list.adapter!!.itemCount == 2 }
		assertEquals("E", koin.get<LogSettingProvider>().logFilterLevel)

		// Passing false only sets the text, without submitting; the message filter follows the
		// text and leaves the one row containing boom.
		activity.findViewById<SearchView>(R.id.searchview).setQuery("boom", false)
		waitFor { list.adapter!!.itemCount == 1 }

		shadowOf(activity).clickMenuItem(R.id.send_log)
		// The share starts a chooser whose wrapped intent carries the file's uri as EXTRA_STREAM.
		val chooser = shadowOf(activity).nextStartedActivity
		val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
		// Everything before the file name must be the file provider's logs path.
		assertEquals("content://com.miretra.diary.fileprovider/logs/", uri.toString().substringBeforeLast('/') + "/")
		// The file name in the uri points to the file written under the app's external files dir.
		val shared = File(app.getExternalFilesDir(null), "logs/${uri.lastPathSegment}").readText()
		// The shared file holds only the filtered rows: the fatal line is in it, and the warn line
		// is not.
		assertTrue(shared.contains("boom") && !shared.contains("warn line"))

		shadowOf(activity).clickMenuItem(R.id.clear_log_db)
		// Clearing must empty both the database and the shown list.
		waitFor { dao.getList().isEmpty() && list.adapter!!.itemCount == 0 }
	}

	/** Level letters and the LIKE message filter both narrow; an empty level or message keeps everything. */
	@Test
	fun filtersKeepTheLevelsNamedAndTheMessagesContainingTheText() {
		// This executor runs the view model's work on the calling thread, so one idle of the
		// looper is enough for each check.
		val koin = logKoin(Executor { it.run() })
		val dao = koin.get<LogItemDao>()
		dao.insert(LogItem(1, 1, 0, "D", "open a"), LogItem(1, 1, 0, "E", "fail a"), LogItem(1, 1, 0, "W", "open b"))
		val viewModel = koin.get<LogViewModel>()
		// Idles the looper, then reads the messages that the view model's LiveData currently
		// holds.
		val shown = { shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS); viewModel.getLogListLiveData().value!!.map { it.log } }
		assertEquals(listOf("open a", "fail a", "open b"), shown())
		// DE keeps rows whose level letter is D or E, so the W row drops out.
		viewModel.setFilterLevel("DE")
		assertEquals(listOf("open a", "fail a"), shown())
		viewModel.setFilterMessage("open")
		assertEquals(listOf("open a"), shown())
		// An empty level keeps every level, while the open message filter still applies.
		viewModel.setFilterLevel("")
		assertEquals(listOf("open a", "open b"), shown())
		// The third inserted row, W with the message open b, is the only match, and getLog returns
		// the list holding it as text.
		assertEquals("[${dao.getList()[2]}]", viewModel.getLog("W", "b"))
	}
}
