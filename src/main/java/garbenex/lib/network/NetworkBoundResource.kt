package garbenex.lib.network

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.resource.Resource

/**
 * 데이터베이스와 용량과 네트워크 대역폭을 묶기 위한 일반 클래스.
 */

abstract class NetworkBoundResource<ResultType, RequestType> @MainThread constructor(val appExecutors: AppExecutors) {

    /**
     * 캐시된 데이터: 모든 리소스의 기반
     */

    val result = MediatorLiveData<Resource<ResultType>>()

    init {
        // 로딩 상태부터 전송함
        result.value = Resource.loading(null)

        // 로컬 DB 데이터를 LiveData로 가져옴.
        val dbSource = loadFromDb()

        // Only the first DB value decides whether to fetch; removing the source right away keeps
        // later DB updates from calling shouldFetch again.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)

            if (shouldFetch(data)) {
                fetchFromNetwork(createCall(), dbSource)
            } else {
                // 네트워크 요청이 필요 없는 경우에는 기존의 DB 데이터를 사용함.
                result.addSource(dbSource) { newData ->
                    setResultIfChanged(Resource.success(newData))
                }
            }
        }
    }

    /**
     * 현재 받아온 데이터와 처리된 데이터가 서로 다른 경우에만 LiveData를 업데이트합니다.
     * @param resource
     */

    fun setResultIfChanged(resource: Resource<ResultType>) {
        // Nothing is set when the new resource equals the current one, which avoids repeated
        // emissions for unchanged DB data.
        if (result.value != resource) {
            result.value = resource
        }
    }

    /**
     * ResultDbSource 타입을 LiveData로 변환해서 리턴한다.
     */

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    /**
     * 받아온 데이터를 로컬 DB에 저장.
     */

    @WorkerThread
    abstract fun saveCallResult(item: ResultType)

    /**
     * 캐시된 데이터로 네트워크 요청 여부를 판단.
     */

    @MainThread
    abstract fun shouldFetch(data: ResultType?): Boolean

    /**
     * LiveData를 포함한 로컬 DB 데이터 가져오기.
     */

    @MainThread
    abstract fun loadFromDb(): LiveData<ResultType>

    /**
     * Retrofit 데이터 가져오기.
     */

    @MainThread
    abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    /**
     * Retrofit 요청이 실패한 경우 호출됩니다.
     * 최신 데이터를 얻지는 못하지만 이전 데이터를 표시하여 새로 고침 실패를 기록하는 데 사용할 수 있습니다.
     */

    open fun onFetchFailed() { }

    /**
     * ApiResponse에 대한 처리를 수행하는 메서드.
     */

    @WorkerThread
    abstract fun processResponse(response: ApiSuccessResponse<RequestType>): ResultType?

    @MainThread
    private fun fetchFromNetwork(call: LiveData<ApiResponse<RequestType>>, dbSource: LiveData<ResultType>) {
        // Until the response arrives, DB updates are emitted as loading with the cached data.
        result.addSource(dbSource) { newData -> setResultIfChanged(Resource.loading(newData)) }

        result.addSource(call) { response ->
            // 응답을 받았으므로 source 삭제함.
            result.removeSource(dbSource)
            // Removing both sources first stops the loading observer and makes sure the response
            // is handled once.
            result.removeSource(call)

            when (response) {
                is ApiSuccessResponse -> {
                    // Processing and saving run on the disk executor; switching back to the main
                    // thread is needed before addSource or setting the value.
                    appExecutors.onIoThread {
                        val saveResultItem = processResponse(response)

                        if (saveResultItem != null) {
                            saveCallResult(saveResultItem)
                        }

                        appExecutors.onUiThread {
                            // A null result or an empty List keeps dbSource; otherwise a fresh
                            // loadFromDb() is observed so the newly saved data is emitted.
                            if (saveResultItem == null || saveResultItem is List<*> && saveResultItem.isEmpty()) {
                                // 받아온 데이터가 없는 경우에는 기존의 DB 데이터로 대체함.
                                result.addSource(dbSource) { newData ->
                                    setResultIfChanged(Resource.success(newData))
                                }
                            } else {
                                result.addSource(loadFromDb()) { saveResultData ->
                                    setResultIfChanged(Resource.success(saveResultData))
                                }
                            }
                        }
                    }
                }

                is ApiEmptyResponse -> {
                    // 받아온 데이터가 없는 경우에는 기존의 DB 데이터로 대체함.
                    result.addSource(dbSource) { newData -> setResultIfChanged(Resource.success(newData)) }
                }

                is ApiErrorResponse -> {
                    // onFetchFailed is called before the cached data is re-emitted as an error.
                    onFetchFailed()
                    // This source stays attached, so later DB updates are emitted with the same
                    // error.
                    result.addSource(dbSource) { newData -> setResultIfChanged(Resource.error(response.error as? Exception ?: Exception(response.error), newData)) }
                }
            }
        }
    }
}
