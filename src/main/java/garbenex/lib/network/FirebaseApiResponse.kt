/*
 * The factory methods wrap a Throwable as an error and any other value as a success, so neither
 * one produces the empty variant.
 */
package garbenex.lib.network

/**
 * 다양한 Firebase 응답에 대한 일반 클래스.
 */

sealed class FirebaseApiResponse<T> {

    companion object {

        fun <T> create(error: Throwable): FirebaseApiErrorResponse<T> {
            return FirebaseApiErrorResponse(error)
        }

        fun <T> create(response: T): FirebaseApiResponse<T> {
            return FirebaseApiSuccessResponse(response)
        }
    }
}
