package garbenex.lib.utils.internal

/**
 * @detail 파이어베이스 exception
 */
class FirebaseException(message: String) : Exception(message)
