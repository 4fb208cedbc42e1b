package garbenex.lib.network

/**
 * 실패한 HTTP 요청과 같이 오류가 발생할 경우.
 */
data class ApiErrorResponse<T>(val error: Throwable) : ApiResponse<T>()
