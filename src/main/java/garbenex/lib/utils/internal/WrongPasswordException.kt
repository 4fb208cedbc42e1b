/*
 * Declares a message-less Exception subclass that callers identify solely by its type.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class WrongPasswordException : Exception()
