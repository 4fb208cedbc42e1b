package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import garbenex.lib.utils.resource.Resource
import evvevex.lib.recyclerview.IExpandableItem
import org.koin.core.component.inject

class GetFilteredDiaryItemListTask(initValue: EventParams) : UseCase<Resource<List<IExpandableItem>>, GetFilteredDiaryItemListTask.EventParams>(initValue) {

    data class EventParams(val updateKey: Long, val tag: String? = null, val mood: String? = null, val isFavorite: Boolean = false)

    private val diaryItemRepository: DiaryItemRepository by inject()

    val expandedItemRepository: ExpandedItemRepository by inject()

    // Task에서는 기본적으로 liveData 출력
    val liveData: MutableLiveData<Resource<List<IExpandableItem>>> = createLiveData()

    /**
     * Emits loading first, then maps every repository emission. Each item's index is its position
     * in the received list. A null list on Success becomes an empty list, while Error and Loading
     * pass null through.
     */
    override fun doTask(eventValue: EventParams): LiveData<Resource<List<IExpandableItem>>> {
        liveData.value = Resource.loading()
        /**
         * Every state carries converted data when present, so observers can render items during
         * Loading and Error too.
         */
        diaryItemRepository.getListAsLiveDataWithRemote(eventValue.updateKey).observeForever { resource ->
            liveData.value = when (resource) {
                is Resource.Success -> Resource.success(resource.data?.withIndex()?.map {
                    it.value.toExpandedItem(it.index)
                }?.replaceFootmarks() ?: listOf())
                is Resource.Error -> Resource.error(resource.tag, resource.throwable, resource.data?.withIndex()?.map {
                    it.value.toExpandedItem(it.index)
                }?.replaceFootmarks(), resource.message)
                is Resource.Loading -> Resource.loading(resource.data?.withIndex()?.map {
                    it.value.toExpandedItem(it.index)
                }?.replaceFootmarks())
            }
        }
        return liveData
    }

}
