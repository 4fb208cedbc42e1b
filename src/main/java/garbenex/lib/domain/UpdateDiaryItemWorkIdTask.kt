/*
 * Records a work id against a diary item on an IO thread and reports completion through a LiveData
 * that doTask returns before the write finishes.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class UpdateDiaryItemWorkIdTask (initValue: EventParam): UseCase<Resource<Unit>, UpdateDiaryItemWorkIdTask.EventParam>(initValue)  {

    data class EventParam(val id: String, val workId: String)

    val diaryItemRepository by inject<DiaryItemRepository>()

    override fun doTask(eventValue: EventParam): LiveData<Resource<Unit>> {
        onIoThread {
            diaryItemRepository.updateWorkId(eventValue.id, eventValue.workId)
            // Posted only after updateWorkId returns, so an observer that sees success knows the
            // write has completed.
            result.postValue(Resource.success(Unit))
        }
        return result
    }

    val result: MutableLiveData<Resource<Unit>> = createLiveData()

}
