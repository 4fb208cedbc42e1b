/*
 * Declares a message-less Exception subclass, told apart from others only by type.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class FingerPrintStopException : Exception()
