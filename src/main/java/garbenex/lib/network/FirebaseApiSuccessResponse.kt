package garbenex.lib.network

/**
 * 정상적인 HTTP 응답 데이터를 받을 경우.
 */
data class FirebaseApiSuccessResponse<T>(val body: T) : FirebaseApiResponse<T>()
