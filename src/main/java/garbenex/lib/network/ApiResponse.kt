package garbenex.lib.network

import retrofit2.Response

/**
 * 다양한 Retrofit 응답에 대한 일반 클래스.
 */

sealed class ApiResponse<T> {

    companion object {

        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error)
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {

            // A successful call with a null body or code 204 becomes ApiEmptyResponse, so
            // ApiSuccessResponse never holds a null body.
            return if (response.isSuccessful) {
                val body = response.body()
                // 서버 에러가 없는 경우
                if (body == null || response.code() == 204) {
                    // data가 없는 정상적인 경우
                    ApiEmptyResponse()
                } else {
                    // data가 있는 정상적인 경우
                    ApiSuccessResponse(body)
                }
            } else {
                val errorBodyMsg = response.errorBody()?.string()
                // An empty or missing error body falls back to the HTTP status message; "unknown
                // error" is used only if that is null too.
                val errorMsg = if (errorBodyMsg.isNullOrEmpty()) response.message() else errorBodyMsg
                // 서버 에러가 존재하는 경우
                ApiErrorResponse(Exception(errorMsg ?: "unknown error"))
            }
        }
    }
}
