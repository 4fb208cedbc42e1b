/*
 * Acts as the paging boundary callback that fetches more diary entries from the remote source when
 * the local paged list is empty or its last item has loaded. Both events go to loadNextPage. It
 * skips the call while requesting is true, and otherwise asks for 50 entries for the settings'
 * user id after the lastDate cursor. The handler passed to observeResultOnce clears
 * loadingLiveData for each result it gets, and clears requesting only when the status is not
 * LOADING.
 */
package com.miretra.diary.data.repository.diary.paging.inDb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.observeResultOnce
import garbenex.lib.utils.resource.Status

class DiaryListBoundaryUsingDateCallback(
    private val remoteDataSource: DiaryItemRemoteDataSource,
    private val localDataSource: DiaryItemLocalDataSource,
    private val appSettingProvider: AppSettingProvider
) : PagedList.BoundaryCallback<DiaryItem>() {

    companion object

    private val networkErrorLiveData = MutableLiveData<String>()
    val networkErrors: LiveData<String> get() = networkErrorLiveData

    /**
     * Set before each remote call. While it is true, further boundary events do nothing.
     */
    var requesting = false

    val loadingLiveData = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = loadingLiveData

    /**
     * Cursor passed to the remote call; it starts as null.
     */
    var lastDate: Long? = null

    override fun onZeroItemsLoaded() {
        L.d("onZeroItemsLoaded")
        loadNextPage()
    }

    override fun onItemAtEndLoaded(itemAtEnd: DiaryItem) {
        L.d("onItemAtEndLoaded")
        loadNextPage()
    }

    private fun loadNextPage() {
        if (requesting) return

        requesting = true
        // Raised here and lowered in the result handler below.
        loadingLiveData.value = true

        val userId = appSettingProvider.firebaseUserId

        // lastDate is null for the first page
        val paging = remoteDataSource.getListPagingAsLiveData(userId, lastDate, 50)

        paging.observeResultOnce {
            // A LOADING result leaves requesting set, so no new request can begin, even though the
            // loading flag is cleared on the next line.
            if (it.status != Status.LOADING) requesting = false
            loadingLiveData.value = false
        }
    }

}
