/*
 * Reconciles tag usage counts when a diary item's tag list is replaced. On the IO thread it loads
 * the stored item by id, lowers counts for tags only the old list holds and raises counts for tags
 * only the new list holds.
 */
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
            val item = diaryItemRepository.getById(eventValue.id)
            if (item != null) {
                // Each remove drops one occurrence, so old [a, b] against new [b, c] leaves [a]
                // here and [c] in addTags.
                val unMatchTags = item.tags.toMutableList()
                eventValue.tags.forEach {
                    unMatchTags.remove(it)
                }
                val addTags = eventValue.tags.toMutableList()
                tagItemRepository.decreaseTagItem(unMatchTags)
                item.tags.forEach {
                    addTags.remove(it)
                }
                tagItemRepository.increaseTagItem(addTags)
            }
            // This post sits outside the null check, so an unknown id still reports success.
            result.postValue(Resource.success(Unit))
        }

        return result
    }
}
