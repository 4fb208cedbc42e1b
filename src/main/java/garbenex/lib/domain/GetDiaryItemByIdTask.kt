/*
 * Looks up a diary item by id as LiveData from the repository and forwards each item, wrapped as
 * success, into the result LiveData. The source is observed with observeForever, so release must
 * be called to detach the observer.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetDiaryItemByIdTask(id: String) : UseCase<Resource<DiaryItem>, String>(id) {

    private val diaryItemRepository: DiaryItemRepository by inject()

    val resultLiveData = createLiveData()

    private var currentSource: LiveData<DiaryItem>? = null
    /**
     * Only success is ever emitted here. There is no loading or error state.
     */
    private val sourceObserver = Observer<DiaryItem> { resultLiveData.value = Resource.success(it) }


    /**
     * Detaches the forever observer before the base release runs; otherwise the repository's
     * LiveData keeps calling back into this task.
     */
    override fun release() {
        currentSource?.removeObserver(sourceObserver)
        super.release()
    }

    override fun doTask(eventValue: String): LiveData<Resource<DiaryItem>> {
        currentSource = diaryItemRepository.getByIdAsLiveData(eventValue)
        currentSource?.observeForever(sourceObserver)
        return resultLiveData
    }
}
