package garbenex.lib.utils.resource

/**
 * @detail 네트워크 요청 상태
 * LOADING : 로딩중
 * LOADED : 로드됨
 * Error : 오류
 * @param msg 오류 메시지
 */
data class NetworkState private constructor(
    val status: Status,
    val msg:String? = null
) {
    /**
     * LOADED maps to Status.SUCCESS. LOADED and LOADING are shared instances, and only error
     * states carry a message.
     */
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.LOADING)
        fun error(msg: String?) = NetworkState(Status.ERROR, msg)
    }
}
