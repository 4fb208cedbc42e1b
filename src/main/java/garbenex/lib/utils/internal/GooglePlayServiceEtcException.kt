/*
 * Declares a plain Exception subclass without a message, matched only by type.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class GooglePlayServiceEtcException : Exception()
