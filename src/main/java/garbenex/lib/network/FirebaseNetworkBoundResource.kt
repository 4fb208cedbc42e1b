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

abstract class FirebaseNetworkBoundResource<ResultType, RequestType> @MainThread constructor(val appExecutors: AppExecutors) {

    /**
     * 캐시된 데이터: 모든 리소스의 기반
     */

    val result = MediatorLiveData<Resource<ResultType>>()

    init {
        // 로딩 상태부터 전송함
        result.value = Resource.loading(null)

        // 로컬 DB 데이터를 LiveData로 가져옴.
        val dbSource = loadFromDb()

        // Only the first DB value decides whether to fetch; the source is removed at once so later
        // DB updates don't re-run shouldFetch.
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
        // A resource equal to the current value is skipped, so observers see no repeated emission
        // when the DB re-emits the same data.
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
    abstract fun processResponse(response: FirebaseApiSuccessResponse<RequestType>): ResultType?

    @MainThread
    private fun fetchFromNetwork(call: LiveData<FirebaseApiResponse<RequestType>>, dbSource: LiveData<ResultType>) {
        // While the call is pending, each DB update is shown as loading with the cached data.
        result.addSource(dbSource) { newData -> setResultIfChanged(Resource.loading(newData)) }

        result.addSource(call) { response ->
            // 응답을 받았으므로 source 삭제함.
            result.removeSource(dbSource)
            // Both sources are removed first, so the loading observer stops and the response is
            // handled only once.
            result.removeSource(call)

            when (response) {
                is FirebaseApiSuccessResponse -> {
                    // processResponse and saveCallResult run on the disk executor; the rest
                    // returns to the main thread because addSource and setting the value must run
                    // there.
                    appExecutors.onIoThread {
                        val saveResultItem = processResponse(response)

                        if (saveResultItem != null) {
                            saveCallResult(saveResultItem)
                        }

                        appExecutors.onUiThread {
                            // A null result or an empty List keeps showing dbSource; any other
                            // result is read back through a fresh loadFromDb() so the saved data
                            // is shown.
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

                is FirebaseApiEmptyResponse -> {
                    // 받아온 데이터가 없는 경우에는 기존의 DB 데이터로 대체함.
                    result.addSource(dbSource) { newData -> setResultIfChanged(Resource.success(newData)) }
                }

                is FirebaseApiErrorResponse -> {
                    // onFetchFailed runs before the cached data is re-emitted with the error.
                    onFetchFailed()
                    // Every later DB update also carries this error, since this source stays
                    // attached.
                    result.addSource(dbSource) { newData -> setResultIfChanged(Resource.error(response.error as? Exception, newData)) }
                }
            }
        }
    }
}
