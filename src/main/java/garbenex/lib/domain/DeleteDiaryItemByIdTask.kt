/*
 * Updates one diary entry's deleted flag and modification date on a background thread and reports
 * success through the returned LiveData. doTask hands the parameters to delete via onIoThread.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime

class DeleteDiaryItemByIdTask(
    initValue: EventParam
) : UseCase<Resource<Unit>, DeleteDiaryItemByIdTask.EventParam>(initValue) {

    val diaryItemRepository: DiaryItemRepository by inject()
    val result: MutableLiveData<Resource<Unit>> = createLiveData()

    override fun doTask(eventValue: EventParam): LiveData<Resource<Unit>> {

        // Runs off the main thread, so result has no value yet when doTask returns.
        onIoThread { delete(eventValue) }

        return result

    }

    fun delete(param: EventParam) {
        diaryItemRepository.updateDelete(param.id, param.enable, param.modifyDate)
        // postValue because delete runs on the background thread; no error Resource is posted
        // here.
        result.postValue(Resource.success(Unit))
    }

    /**
     * All three fields go unchanged to updateDelete.
     */
    data class EventParam(
        val id: String,
        val enable: Boolean,
        val modifyDate: LocalDateTime

    )

}
