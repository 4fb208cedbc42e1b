package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetTagItemListTask : UseCase<Resource<List<TagItem>>, Unit>(Unit) {
    private val repository: TagItemRepository by inject()

    val result = createLiveData()

    override fun doTask(event: Unit): LiveData<Resource<List<TagItem>>> {
        // Each update is wrapped as success; every doTask call registers one more forever observer
        // on the repository list.
        repository.getListAsLiveData().observeForever { result.value = Resource.success(it) }
        return result
    }
}
