/*
 * Declares a plain Exception subclass with no message, identified solely by type.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class ApiEmptyResponseException : Exception()
