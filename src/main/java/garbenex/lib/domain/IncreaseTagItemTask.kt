/*
 * Increments the tag items named by the given strings: doTask queues the repository call inside
 * onIoThread and returns result at once, which gets a success only after that call returns.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class IncreaseTagItemTask(dayItems: List<String>) :
        UseCase<Resource<Unit>, List<String>>(dayItems) {

    val repository: TagItemRepository by inject()

    val result = createLiveData()

    override fun doTask(eventValue: List<String>): LiveData<Resource<Unit>> {
        onIoThread {
            repository.increaseTagItem(eventValue)
            result.postValue(Resource.success(Unit))
        }
        return result
    }

    override fun release() {
        super.release()
    }
}
