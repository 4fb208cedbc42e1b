package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetMoodItemListTask : UseCase<Resource<Map<String, Int>>, Unit>(Unit) {

    val diaryItemRepository: DiaryItemRepository by inject()

    private val liveData: MutableLiveData<Resource<Map<String, Int>>> = createLiveData()

    override fun doTask(event: Unit): LiveData<Resource<Map<String, Int>>> {

        // The result is published with postValue because the counting runs inside onIoThread.
        onIoThread {
            // number of diary items per mood
            val moodCountMap = mutableMapOf<String, Int>()
            diaryItemRepository.getList().forEach { diaryItem ->
                val mood = diaryItem.mood ?: "Unknown"
                moodCountMap[mood] = (moodCountMap[mood] ?: 0) + 1
            }
            liveData.postValue(Resource.success(moodCountMap))
        }

        return liveData
    }

}
