package garbenex.lib.log.logger

import android.app.Application
import android.util.Log

import garbenex.lib.log.GlobalExceptionHandler

import timber.log.Timber

/**
 * Static logger over Timber: every line goes to the planted trees, tagged with the calling class
 * and starting with the calling method, file and line, so L.d() with no message still records
 * where it ran. A Throwable, as the message or as the second argument, adds its stack trace.
 * The double forms (dd, ee, ii) also list the frames that led to the caller.
 */
object L {
	/**
	 * Frames below the caller that the double forms append.
	 */
	private const val STACK_DEPTH = 8

	fun plant(tree: Timber.Tree) = Timber.plant(tree)

	/**
	 * The handler is built before it is installed, so it chains to the previous default handler.
	 */
	fun setGlobalExceptionCatchHandler(application: Application) =
		Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler(application))

	fun d(message: Any? = null) = log(Log.DEBUG, message)
	fun d(message: Any?, detail: Any?) = log(Log.DEBUG, message, detail)
	fun d(message: () -> Any?) = log(Log.DEBUG, message)
	fun i(message: Any?) = log(Log.INFO, message)
	fun w(message: Any?) = log(Log.WARN, message)
	fun w(message: Any?, detail: Any?) = log(Log.WARN, message, detail)
	fun w(message: () -> Any?) = log(Log.WARN, message)
	fun e(message: Any? = null) = log(Log.ERROR, message)
	fun e(message: Any?, detail: Any?) = log(Log.ERROR, message, detail)

	fun dd(message: Any? = null) = log(Log.DEBUG, message, depth = STACK_DEPTH)
	fun ii(message: Any?) = log(Log.INFO, message, depth = STACK_DEPTH)
	fun ee(message: Any?) = log(Log.ERROR, message, depth = STACK_DEPTH)

	/**
	 * Nothing is built while no tree is planted; a lambda message is only invoked after that check.
	 */
	private fun log(priority: Int, message: Any?, detail: Any? = null, depth: Int = 0) {
		if (Timber.treeCount == 0) return
		val stack = Throwable().stackTrace.dropWhile { it.className == L::class.java.name }
		val caller = stack.firstOrNull()
		val text = if (message is Function0<*>) message() else message
		val line = buildString {
			caller?.let { append(it.methodName).append('(').append(it.fileName).append(':').append(it.lineNumber).append(')') }
			if (text != null && text !is Throwable) append(' ').append(text)
			if (detail != null && detail !is Throwable) append(" : ").append(detail)
			stack.drop(1).take(depth).forEach { append("\n\tat ").append(it) }
		}
		// Timber keeps the tag for this thread's next line only, so the two calls stay together.
		caller?.let { Timber.tag(it.className.substringAfterLast('.').substringBefore('$')) }
		Timber.log(priority, (detail as? Throwable) ?: (text as? Throwable), line)
	}
}
