/*
 * Saves a diary item through the repository and reports progress as Resource states on one
 * LiveData. doTask posts loading, converts the item's modifiedTime to a Long with
 * LocalDateTimeConverter, and passes the item and that Long to updateInsertDiaryItem inside
 * onIoThread. It then posts success, or an error wrapping the exception message.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class AddDiaryItemTask(diaryItem : DiaryItem) : UseCase<Resource<Unit>, DiaryItem>(diaryItem) {

	val diaryItemRepository : DiaryItemRepository by inject()

	val result = createLiveData()

	val appSettingProvider : AppSettingProvider by inject()

	override fun release() {
		super.release()

	}

	override fun doTask(eventValue : DiaryItem) : LiveData<Resource<Unit>> {
		onIoThread {
			result.postValue(Resource.loading())

			try {
				val dateString = LocalDateTimeConverter.localDateTimeToLong(eventValue.modifiedTime)
				diaryItemRepository.updateInsertDiaryItem(eventValue, dateString)

				result.postValue(Resource.success(Unit))

			} catch (e : Exception) {
				// A null exception message falls back to the fixed text, so the error Resource
				// always carries a message.
				result.postValue(Resource.error(Exception(e.message ?: "Error occurred when update and insert diary")))
			}
		}


		return result
	}

}
