package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class UpdateDiffTagItemTask(eventValue: EventParam) : UseCase<Resource<Unit>, UpdateDiffTagItemTask.EventParam>(eventValue) {
    val tagItemRepository: TagItemRepository by inject()
    val diaryItemRepository by inject<DiaryItemRepository>()

    val result = createLiveData()

    override fun release() {
        super.release()
    }

    data class EventParam(val id: String, val tags: List<String>)

    override fun doTask(eventValue: EventParam): LiveData<Resource<Unit>> {

        onIoThread {
            val diaryItem = diaryItemRepository.getDiaryItem(eventValue.id)
            // An unknown id posts an error and stops before any tag is synced.
            if (diaryItem == null) {
                result.postValue(Resource.error(RuntimeException("Diary not created or checksum error")))
                return@onIoThread
            }

            // Without a stored path, the modified diary file is fetched first so the diff update
            // always gets a path.
            val diaryItemPath = diaryItem.path ?: diaryItemRepository.getModifiedDiaryFileAsync(diaryItem).await()

            // Tags are synced before the diff update because the update and the tag-file step both
            // use the synced items.
            val newTagItems =  tagItemRepository.syncTagItem(eventValue.tags)

            diaryItemRepository.updateDiaryForDiff(diaryItem, eventValue.id, diaryItemPath, newTagItems)

            diaryItemRepository.addToTagUpdateDiaryFiles(newTagItems, eventValue.id)

            result.postValue(Resource.success())
        }

        return result
    }
}
