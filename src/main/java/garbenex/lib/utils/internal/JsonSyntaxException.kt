/*
 * A plain message-less Exception that extends Exception directly, not any JSON library's
 * exception.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class JsonSyntaxException : Exception()
