package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetFilteredPureDiaryItemListTask(initValue: EventParams) : UseCase<Resource<List<DiaryItem>>, GetFilteredPureDiaryItemListTask.EventParams>(initValue) {

    data class EventParams(val tag: String? = null, val mood: String? = null, val isFavorite: Boolean = false)

    private val diaryItemRepository: DiaryItemRepository by inject()

    // Task에서는 기본적으로 liveData 출력
    val liveData: MutableLiveData<Resource<List<DiaryItem>>> = createLiveData()

    /**
     * Mood and tag are ignored when null. isFavorite must always match exactly, so false keeps
     * only non-favorite items. An item with null tags never matches a non-null tag.
     */
    override fun doTask(eventValue: EventParams): LiveData<Resource<List<DiaryItem>>> {
        diaryItemRepository.getListAsLiveData().observeForever { resource ->
            // keeps only the items matching the mood, tag and favorite state of the event
            val filteredList = resource.data?.filter { item ->
                (eventValue.mood == null || item.mood == eventValue.mood) &&
                    (eventValue.tag == null || item.tags?.contains(eventValue.tag) ?: false) &&
                    item.isFavorite == eventValue.isFavorite
            }
            // Error and Loading carry the filtered list as well. A null source list stays null.
            liveData.value = when (resource) {
                is Resource.Success -> Resource.success(filteredList)
                is Resource.Error -> Resource.error(resource.tag, resource.throwable, filteredList, resource.message)
                is Resource.Loading -> Resource.loading(filteredList)
            }
        }
        return liveData
    }

}
