package garbenex.lib.log

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import garbenex.lib.log.db.entity.LogItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The delete_tail trigger keeps the newest LogDatabase.LOG_SIZE rows of log.db. */
@RunWith(RobolectricTestRunner::class)
// a plain Application: the logger alone, without the app start (TestDiaryApplication) writing its own first line
@Config(application = android.app.Application::class)
class LogDatabaseTest {
	@Test
	fun insertingPastLogSizeDropsTheOldestRows() {
		val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), LogDatabase::class.java, LogDatabase.DATABASE_NAME)
			.allowMainThreadQueries().addCallback(LogDatabase.RoomDatabaseCallback()).build()
		val dao = db.logItemDao()
		dao.insert(List(LogDatabase.LOG_SIZE + 5) { LogItem(1, 1, it.toLong(), "D", "line $it") })
		val rows = dao.getList()
		assertEquals(LogDatabase.LOG_SIZE, rows.size)
		assertEquals(6L, rows.first().id)
		assertEquals("line ${LogDatabase.LOG_SIZE + 4}", rows.last().log)
		db.close()
	}
}
