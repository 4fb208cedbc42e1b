/*
 * Builds a paged list of diary items from the local data source, with a boundary callback made
 * from the remote and local sources and the settings. Everything funnels into one Resource
 * LiveData. Network errors become error, a true loading flag becomes loading, and each new
 * PagedList becomes success. All three inputs are observed with observeForever. release removes
 * the observer from the current paged-list source.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.paging.inDb.DiaryListBoundaryUsingSnapshotCallback
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

/**
 * Using paged_list_snapshot instead of paged_list.
 */
class GetDiaryItemListDbPagingTask(initValue: Unit) : UseCase<Resource<PagedList<DiaryItem>>, Unit>(initValue) {

    private val localDataSource: DiaryItemLocalDataSource by inject()
    private val remoteDataSource: DiaryItemRemoteDataSource by inject()
    private val settingProvider: AppSettingProvider by inject()

    val resultLiveData = createLiveData()

    private var currentSource: LiveData<PagedList<DiaryItem>>? = null
    private val sourceObserver = Observer<PagedList<DiaryItem>> { resultLiveData.value = Resource.success(it) }


    /**
     * Removes the paged-list observer before the base release runs.
     */
    override fun release() {
        currentSource?.removeObserver(sourceObserver)
        super.release()
    }

    override fun doTask(eventValue: Unit): LiveData<Resource<PagedList<DiaryItem>>> {
        // Diary Pagination Boundary Callback
        val boundaryCallback = DiaryListBoundaryUsingSnapshotCallback(
            remoteDataSource, localDataSource, settingProvider
        )
        // setting network loading state
        boundaryCallback.networkErrors.observeForever {
            resultLiveData.value = Resource.error(it)
        }
        boundaryCallback.isLoading.observeForever {
            // Only true is mapped. A false flag leaves the current value, so a finished load
            // appears as the next success or error rather than a cleared loading state.
            if (it) resultLiveData.value = Resource.loading()
        }

        // set on the main thread now, before the paged list or an error can be delivered.
        resultLiveData.value = Resource.loading()

        // Get Paging List observer
        val pagedList = localDataSource.getListAsPaged().toLiveData(
            pageSize = 4,
            initialLoadKey = null,
            boundaryCallback = boundaryCallback)
        // The observer is detached from the previous source before the swap, so on a repeated
        // doTask only the newest paged list feeds the result.
        currentSource?.removeObserver(sourceObserver)
        currentSource = pagedList
        currentSource?.observeForever(sourceObserver)

        return resultLiveData
    }


}
