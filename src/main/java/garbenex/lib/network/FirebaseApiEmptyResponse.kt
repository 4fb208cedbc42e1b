package garbenex.lib.network

/**
 * 요청 처리 후 응답 데이터가 없을 경우.
 */
class FirebaseApiEmptyResponse<T> : FirebaseApiResponse<T>()
