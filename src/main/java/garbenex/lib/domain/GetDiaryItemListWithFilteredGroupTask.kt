package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.account.ResultFunctionObserver
import app.ui.callbacks.CallbackDispatcher

import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository

import garbenex.lib.utils.resource.Resource

import evvevex.lib.recyclerview.IExpandableItem

import org.koin.core.component.inject

class GetDiaryItemListWithFilteredGroupTask(initValue: EventParams) :
    UseCase<Resource<List<IExpandableItem>>, GetDiaryItemListWithFilteredGroupTask.EventParams>(
        initValue
    ) {
    private val repository: DiaryItemRepository by inject()
    val expandedItemRepository: ExpandedItemRepository by inject()

    val liveData: MutableLiveData<Resource<List<IExpandableItem>>> = createLiveData()

    data class EventParams(
        val updateKey: Long,
        val tag: String? = null,
        val mood: String? = null,
        val isFavorite: Boolean = false
    )

    override fun doTask(eventValue: EventParams): LiveData<Resource<List<IExpandableItem>>> {

        // Loading is set before the repository call, so observers see it first. LiveData requires
        // setting value on the main thread.
        val resource = Resource.loading()
        liveData.value = resource

        // Only updateKey goes to the repository. The whole EventParams is handed to the dispatcher
        // along with this task.
        repository.getListAsLiveDataWithRemote(eventValue.updateKey)
            .observeForever(ResultFunctionObserver(CallbackDispatcher(this, eventValue, 2)))

        return liveData
    }
}
