/*
 * Writes an uncaught exception's full stack trace into one string and passes it to L.e, then
 * forwards the same thread and throwable to the earlier default handler, if any.
 */
package garbenex.lib.log

import android.app.Application

import garbenex.lib.log.logger.L

import java.io.PrintWriter
import java.io.StringWriter

class GlobalExceptionHandler(val application: Application) : Thread.UncaughtExceptionHandler {
	/**
	 * Read at construction, so building this before installing it as the default keeps the
	 * previous handler rather than itself.
	 */
	private val defaultExceptionHandler: Thread.UncaughtExceptionHandler? =
		Thread.getDefaultUncaughtExceptionHandler()

	override fun uncaughtException(thread: Thread, throwable: Throwable) {
		val stringWriter = StringWriter()
		val printWriter = PrintWriter(stringWriter)
		throwable.printStackTrace(printWriter)
		val stacktrace = stringWriter.toString()
		L.e("FATAL EXCEPTION : $stacktrace")
		defaultExceptionHandler?.uncaughtException(thread, throwable)
	}
}
