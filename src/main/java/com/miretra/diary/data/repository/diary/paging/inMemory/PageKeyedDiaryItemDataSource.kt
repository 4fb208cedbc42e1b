/*
 * Feeds the Paging library with diary items for the user in appSettingProvider.firebaseUserId,
 * using Firestore DocumentSnapshots as page keys. loadInitial asks
 * diaryItemRemoteDataSource.loadTop for the first page. Each loadAfter passes the previous page's
 * key to loadTopAfter, and both hand their results straight to the Paging callback. Progress and
 * failures are published through networkState, and the first load also through initialLoadState.
 */
package com.miretra.diary.data.repository.diary.paging.inMemory

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.firestore.DocumentSnapshot
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.resource.NetworkState

class PageKeyedDiaryItemDataSource constructor(
    private val diaryItemRemoteDataSource: DiaryItemRemoteDataSource,
    private val appExecutor: AppExecutors,
    private val appSettingProvider: AppSettingProvider
) : PageKeyedDataSource<DocumentSnapshot, DiaryItem>() {

    /**
     * Set to LOADING at the start of every load, then to LOADED or an error; postValue is used
     * because Paging may call the load methods off the main thread.
     */
    val networkState = MutableLiveData<NetworkState>()
    /**
     * Tracks only loadInitial, so observers can tell the first page apart from later pages.
     */
    val initialLoadState = MutableLiveData<NetworkState>()

    fun getInitialLoad(): MutableLiveData<NetworkState> = initialLoadState

    fun getNetworkState(): MutableLiveData<NetworkState> = networkState

    /**
     * Load data page by page
     */
    override fun loadAfter(
        params: LoadParams<DocumentSnapshot>,
        callback: LoadCallback<DocumentSnapshot, DiaryItem>
    ) {
        networkState.postValue(NetworkState.LOADING)
        // The Runnable is run directly with run(), so the request happens on whichever thread
        // Paging called loadAfter on, and the method returns only after the result has been
        // handled.
        Runnable {
            try {
                val firebaseApiResponse = diaryItemRemoteDataSource.loadTopAfter(
                    appSettingProvider.firebaseUserId,
                    params.key,
                    params.requestedLoadSize
                ).await()
                val body =
                    firebaseApiResponse.body
                // With a null body no state is posted and the callback is not called, so
                // networkState stays LOADING for this page.
                if (body != null) {
                    networkState.postValue(NetworkState.LOADED)
                    // body.second becomes params.key for the next loadAfter call.
                    callback.onResult(
                        body.first,
                        body.second
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                networkState.postValue(NetworkState.error(e.message ?: "Unknown error"))
            }
        }.run()
    }

    override fun loadInitial(
        params: LoadInitialParams<DocumentSnapshot>,
        callback: LoadInitialCallback<DocumentSnapshot, DiaryItem>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoadState.postValue(NetworkState.LOADING)
        Runnable {
            try {
                val firebaseApiResponse = diaryItemRemoteDataSource.loadTop(
                    appSettingProvider.firebaseUserId,
                    params.requestedLoadSize
                ).await()
                val body =
                    firebaseApiResponse.body
                if (body != null) {
                    networkState.postValue(NetworkState.LOADED)
                    initialLoadState.postValue(NetworkState.LOADED)
                    // Paging reads body.second as the key before this page and body.third as the
                    // key passed to the first loadAfter.
                    callback.onResult(
                        body.first,
                        body.second,
                        body.third
                    )
                } else {
                    val error = NetworkState.error("Unknown error")
                    networkState.postValue(error)
                    initialLoadState.postValue(error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Both LiveData get the same error object, falling back to "Unknown error" when
                // the exception has no message.
                val error = NetworkState.error(e.message ?: "Unknown error")
                networkState.postValue(error)
                initialLoadState.postValue(error)
            }
        }.run()
    }

    override fun loadBefore(
        params: LoadParams<DocumentSnapshot>,
        callback: LoadCallback<DocumentSnapshot, DiaryItem>
    ) {
        //no-op
    }

    fun retryAllFailed() {
    }

    companion object {
        const val START_PAGE: Int = 0
    }
}
