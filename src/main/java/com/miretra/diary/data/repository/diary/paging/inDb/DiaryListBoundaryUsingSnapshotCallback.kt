/*
 * Acts as the paging boundary callback that fetches more diary entries from the remote source when
 * the local paged list is empty or its last item has loaded. It differs from the date-based
 * callback in its cursor, a Firestore DocumentSnapshot, and in its error type, Exception.
 * loadNextPage skips the call while requesting is true, and otherwise asks for 50 entries for the
 * settings' user id after lastSnapshot. The result handler clears loadingLiveData for each result
 * and clears requesting only when the status is not LOADING.
 */
package com.miretra.diary.data.repository.diary.paging.inDb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.firestore.DocumentSnapshot
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.observeResultOnce
import garbenex.lib.utils.resource.Status

class DiaryListBoundaryUsingSnapshotCallback(
    private val remoteDataSource: DiaryItemRemoteDataSource,
    val localDataSource: DiaryItemLocalDataSource,
    private val appSettingProvider: AppSettingProvider
) : PagedList.BoundaryCallback<DiaryItem>() {

    companion object

    private val networkErrorLiveData = MutableLiveData<Exception>()
    val networkErrors: LiveData<Exception> get() = networkErrorLiveData

    /**
     * Set before each remote call; while true, onZeroItemsLoaded and onItemAtEndLoaded do nothing.
     */
    var requesting = false

    val loadingLiveData = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = loadingLiveData

    /**
     * Firestore snapshot passed as the paging cursor; null at the start.
     */
    var lastSnapshot: DocumentSnapshot? = null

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
        loadingLiveData.value = true

        val userId = appSettingProvider.firebaseUserId

        val paging = remoteDataSource.getListPagingAsLiveData(userId, lastSnapshot, 50)

        paging.observeResultOnce {
            // Cleared for every result, even a LOADING one, while requesting stays set in that
            // case.
            loadingLiveData.value = false
            if (it.status != Status.LOADING) requesting = false
        }
    }

}
