/*
 * Writes the device-check tags and then the device-check diary items to the sync file on the IO
 * thread. It reports a single success or error through the LiveData that doTask returns.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class UploadOnFirstLoginTask: UseCase<Resource<Unit>, Unit>(Unit) {

    val diaryItemRepository: DiaryItemRepository by inject()
    private val tagItemRepository: TagItemRepository by inject()

    private val result = createLiveData()

    override fun release() {
        super.release()
    }

    override fun doTask(eventValue: Unit): LiveData<Resource<Unit>> {
        onIoThread {
            val diaryDeviceCheckTagAll = tagItemRepository.getAllDeviceCheckTag()

            // An empty tag set stops the task before anything is saved or any item is read.
            if (diaryDeviceCheckTagAll.isEmpty()) {
                result.postValue(Resource.error(IllegalAccessException("Device tag item not found")))
                return@onIoThread
            }
            diaryItemRepository.saveMapToSyncFile(diaryDeviceCheckTagAll)

            val diaryDeviceCheckItemAll = diaryItemRepository.getAllDeviceCheckItems()

            // The tags are already saved at this point, so this error follows a partial write.
            if (diaryDeviceCheckItemAll.isEmpty()) {
                result.postValue(Resource.error(IllegalAccessException("Device items not found")))
                return@onIoThread
            }

            // Unlike the tag save above, this call passes true as the second argument.
            diaryItemRepository.saveMapToSyncFile(diaryDeviceCheckItemAll, true)

            result.postValue(Resource.success())
        }

        return result
    }

}
