/*
 * Defines a plain Exception subclass with no message, recognised only by type.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class UnknownException : Exception()
