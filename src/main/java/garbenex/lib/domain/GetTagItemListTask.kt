package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetTagItemListTask : UseCase<Resource<List<TagItem>>, Unit>(Unit) {
    private val repository: TagItemRepository by inject()

    val result = createLiveData()

    private var source: LiveData<List<TagItem>?>? = null
    private val observer = Observer<List<TagItem>?> { result.value = Resource.success(it) }

    override fun doTask(event: Unit): LiveData<Resource<List<TagItem>>> {
        // Each update is wrapped as success; every doTask call moves the single forever observer
        // to the current repository list.
        source?.removeObserver(observer)
        source = repository.getListAsLiveData().also { it.observeForever(observer) }
        return result
    }
}
