/*
 * Builds a paged list of diary items whose page size is the value passed to doTask, and observes
 * it for as long as it is current. Each doTask call detaches the observer from the previous paged
 * LiveData before building a new one from a fresh data source factory. Callers always get back the
 * same resultLiveData, while release detaches the last observer.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.DispatchingObserver
import androidx.paging.PagedList
import androidx.paging.toLiveData

import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.paging.inMemory.PageKeyedDiaryItemDataSourceFactory
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.settings.AppSettingProvider

import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.resource.Resource

import org.koin.core.component.inject

/**
 * 페이징 처리된 DiaryItem 리스트를 반환하는 UseCase 이다.
 */
class GetDiaryItemListMemoryPagingTask(initValue: Int): UseCase<Resource<PagedList<DiaryItem>>, Int>(initValue) {
    private val remoteDataSource: DiaryItemRemoteDataSource by inject()
    private val settingProvider : AppSettingProvider by inject()
    private val appExecutors2: AppExecutors by inject()

    val resultLiveData = createLiveData()
    private var pagedList: LiveData<PagedList<DiaryItem>>? = null

    /**
     * One observer instance, built with this task, is reused across every paged LiveData this task
     * creates.
     */
    private val pagedListObserver = DispatchingObserver(this, 8)

    override fun doTask(eventValue: Int): LiveData<Resource<PagedList<DiaryItem>>> {
        // Detaching first keeps at most one paged source observed, so repeated calls do not stack
        // observers.
        pagedList?.removeObserver(pagedListObserver)
        pagedList = PageKeyedDiaryItemDataSourceFactory(remoteDataSource, appExecutors2, settingProvider)
            .toLiveData(pageSize = eventValue)
        pagedList?.observeForever(pagedListObserver)
        return resultLiveData
    }

    override fun release() {
        pagedList?.removeObserver(pagedListObserver)
        super.release()
    }
}
