/*
 * A plain Exception subclass without a message, distinguished from the others only by type.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class NoNetworkWithNoFirebaseFetch : Exception()
