/*
 * Stores one expandable item through the expanded-item repository inside the IO block and posts
 * success once the insert returns. The same liveData instance is returned on every call for a
 * given task, so callers observe it instead of waiting on doTask.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class SetExpandedItemTask(initValue: ExpandableItem) :
    UseCase<Resource<Unit>, ExpandableItem>(initValue) {

    val expandedItemRepository by inject<ExpandedItemRepository>()

    val liveData = createLiveData()

    override fun doTask(eventValue: ExpandableItem): LiveData<Resource<Unit>> {
        onIoThread(
            func = {
                expandedItemRepository.insert(eventValue)
                liveData.postValue(Resource.success(Unit))
            }
        )
        return liveData
    }
}
