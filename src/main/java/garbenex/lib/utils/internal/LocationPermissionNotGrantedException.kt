/*
 * Declares a message-less Exception subclass that is recognised only by its type.
 */
package garbenex.lib.utils.internal

@Suppress("ExceptionClassName")
class LocationPermissionNotGrantedException : Exception()
