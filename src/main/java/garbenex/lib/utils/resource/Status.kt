package garbenex.lib.utils.resource

/**
 * @detail 요청 상태
 * LOADING : 로딩중
 * SUCCESS : 성공
 * ERROR : 오류
 */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR
}
