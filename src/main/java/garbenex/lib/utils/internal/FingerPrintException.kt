/*
 * Declares an Exception subclass whose message comes from the constructor argument.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class FingerPrintException(message: String) : Exception(message)
