package garbenex.lib.log

import android.os.Process
import android.util.Log

import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.db.entity.LogItem

import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Writes every line into the LogItem table. Timber has already appended the stack trace of a
 * logged Throwable to the message. Rows are inserted in order on the given single-thread executor.
 */
class StackTraceReleaseTreeDb(
	private val logItemDao: LogItemDao,
	private val executorService: ExecutorService
) : Timber.Tree() {

	override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
		// pid, tid and time are read on the logging thread, before the write is queued.
		val logItem = LogItem(
			pid = Process.myPid().toLong(),
			tid = Process.myTid().toLong(),
			time = System.currentTimeMillis(),
			level = level(priority),
			log = if (tag == null) message else "$tag: $message"
		)
		val written = executorService.submit(Runnable { logItemDao.insert(logItem) })
		// An error can be the last line before GlobalExceptionHandler hands the crash on and the
		// process ends, so it waits, at most a second, until its row is stored.
		if (priority >= Log.ERROR) {
			runCatching { written.get(1, TimeUnit.SECONDS) }
		}
	}

	/**
	 * The level letters the log viewer filters and colours by; ASSERT is shown as an error.
	 */
	private fun level(priority: Int): String = when (priority) {
		Log.VERBOSE -> "V"
		Log.DEBUG -> "D"
		Log.INFO -> "I"
		Log.WARN -> "W"
		else -> "E"
	}
}
