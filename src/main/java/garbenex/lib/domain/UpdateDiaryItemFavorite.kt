/*
 * Sets or clears a diary item's favorite flag with a new modify date on an IO thread, and signals
 * completion through a shared LiveData.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime

class UpdateDiaryItemFavorite(initValue: EventParam): UseCase<Resource<Unit>, UpdateDiaryItemFavorite.EventParam>(initValue) {

    data class EventParam(val id: String, val enable: Boolean, val modifyDate: LocalDateTime)

    val diaryItemRepository by inject<DiaryItemRepository>()

    override fun doTask(eventValue: EventParam): LiveData<Resource<Unit>> {
        onIoThread { update(eventValue) }
        return result
    }

    /**
     * Success is posted only after the repository call returns, so a throw leaves result
     * unchanged. postValue allows posting from the IO thread.
     */
    fun update(param: EventParam) {
        diaryItemRepository.updateFavorite(param.id, param.enable, param.modifyDate)
        result.postValue(Resource.success(Unit))
    }

    val result: MutableLiveData<Resource<Unit>> = createLiveData()

}
