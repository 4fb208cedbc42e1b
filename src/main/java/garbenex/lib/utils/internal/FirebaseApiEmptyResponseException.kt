/*
 * A message-less Exception subclass, declared without the ExceptionClassName suppression used
 * elsewhere.
 */
package garbenex.lib.utils.internal

class FirebaseApiEmptyResponseException : Exception()
