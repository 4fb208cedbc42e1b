package garbenex.lib.network

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import garbenex.lib.utils.extension.observeOnce
import garbenex.lib.utils.resource.Resource

/**
 * 로컬 DB에 데이터를 저장하지 않는 경우, 네트워크 대역폭을 연결하기 위한 일반 클래스.
 */

abstract class FirebaseNetworkDirectResource<ResultType, RequestType> @MainThread constructor() {

    /**
     * 캐시된 데이터: 모든 리소스의 기반
     */

    private val result = MutableLiveData<Resource<ResultType>>()

    init {
        // 로딩 상태부터 전송함
        result.value = Resource.loading(null)

        // An empty response sets no value, so observers keep seeing the loading state.
        createCall().observeOnce {
            // 로컬 DB에는 저장하지 않고, 새로 고침을 진행함.
            when (it) {
                is FirebaseApiSuccessResponse -> {
                    val saveResultItem = processResponse(it)

                    // The processed value is emitted as success as is; nothing is saved locally.
                    result.value = Resource.success(saveResultItem)
                }

                is FirebaseApiEmptyResponse -> {
                    // 받아온 데이터가 없는 경우에는 처리해야함.
                    // FIXME:  받아온 데이터가 없는 경우에 어떻게 처리해야할까?
                }

                is FirebaseApiErrorResponse -> {
                    onFetchFailed()
                    // No cached data exists here, so the error always carries null data.
                    result.value = Resource.error(it.error as? Exception ?: Exception(it.error), null)
                }
            }
        }
    }

    /**
     * 현재 받아온 데이터와 처리된 데이터가 서로 다른 경우에만 LiveData를 업데이트합니다.
     * @param resource
     */

    fun setResultIfChanged(resource: Resource<ResultType>) {
        if (result.value != resource) {
            result.value = resource
        }
    }

    /**
     * ResultDbSource 타입을 LiveData로 변환해서 리턴한다.
     */

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    /**
     * 네트워크 데이터 가져오기.
     */

    @MainThread
    abstract fun createCall(): LiveData<FirebaseApiResponse<RequestType>>

    /**
     * 요청이 실패한 경우 호출됩니다.
     * 최신 데이터를 얻지는 못하지만 이전 데이터를 표시하여 새로 고침 실패를 기록하는 데 사용할 수 있습니다.
     */

    open fun onFetchFailed() { }

    /**
     * FirebaseApiResponse에 대한 처리를 수행하는 메서드.
     */

    @WorkerThread
    abstract fun processResponse(response: FirebaseApiSuccessResponse<RequestType>): ResultType
}
