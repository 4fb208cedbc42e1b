/*
 * Replaces the stored image URL list of a diary item, together with its modify date, on an IO
 * thread, and reports completion through a LiveData.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime

class UpdateDiaryItemImagesTask(initValue: EventParam): UseCase<Resource<Unit>, UpdateDiaryItemImagesTask.EventParam>(initValue) {

    data class EventParam(val id: String, val imagesUrl: ArrayList<String>, val modifyDate: LocalDateTime)

    val diaryItemRepository by inject<DiaryItemRepository>()

    override fun doTask(eventValue: EventParam): LiveData<Resource<Unit>> {
        onIoThread {
            // The list is passed as given, so an empty list is forwarded too. Success is posted
            // only once the update returns without throwing.
            diaryItemRepository.updateImages(eventValue.id, eventValue.imagesUrl, eventValue.modifyDate)
            result.postValue(Resource.success(Unit))
        }
        /**
         * Returned without waiting for the IO update, which posts success once it is done.
         */
        return result
    }

    val result: MutableLiveData<Resource<Unit>> = createLiveData()

}
