/*
 * Deletes the tag items that match a tag name through the injected repository, off the main
 * thread, and then reports completion on the result LiveData that doTask returns.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class DeleteTagItemByTagNameTask(initValue: String) : UseCase<Resource<Unit>, String>(initValue) {

    val resultLiveData = createLiveData()

    val tagItemRepository: TagItemRepository by inject()
    override fun doTask(eventValue: String): LiveData<Resource<Unit>> {
        // The repository call runs in the onIoThread block, so the result is sent with postValue;
        // LiveData's setValue may only be called on the main thread.
        onIoThread {
            callDeleteTagItemByTagName(tagItemRepository, eventValue, resultLiveData)
        }
        return resultLiveData
    }

    /**
     * No loading state is sent. Success is posted only after deleteByTagName returns, so observers
     * see nothing new if it throws.
     */
    fun callDeleteTagItemByTagName(tagItemRepository: TagItemRepository, tagName: String, resultLiveData: MutableLiveData<Resource<Unit>>) {
        tagItemRepository.deleteByTagName(tagName)
        resultLiveData.postValue(Resource.success(Unit))
    }


}
