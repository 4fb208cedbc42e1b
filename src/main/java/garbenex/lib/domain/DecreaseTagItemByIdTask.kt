/*
 * Decreases the tag items named in EventParam.tags through the repository, reporting loading,
 * success or error on one LiveData. doTask runs decrease inside onIoThread and returns result,
 * which decrease updates with postValue.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class DecreaseTagItemByIdTask(initValue : DecreaseTagItemByIdTask.EventParam) : UseCase<Resource<Unit>, DecreaseTagItemByIdTask.EventParam>(initValue) {

	data class EventParam(val tags : List<String>)

	val tagItemRepository : TagItemRepository by inject()

	val result = createLiveData()

	override fun doTask(eventValue : EventParam) : LiveData<Resource<Unit>> {
		onIoThread { decrease(eventValue) }
		return result
	}

	fun decrease(param : EventParam) {
		result.postValue(Resource.loading())

		try {
			tagItemRepository.decreaseTagItem(param.tags)
			result.postValue(Resource.success(Unit))
		} catch (e : Exception) {
			// Any exception becomes an error Resource; a null message is replaced with fixed text.
			result.postValue(Resource.error(Exception(e.message ?: "Error occurred when decrease tag item")))
		}
	}


}
