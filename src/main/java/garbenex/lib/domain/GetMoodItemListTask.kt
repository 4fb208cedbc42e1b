/*
 * Counts how often each mood occurs across all diary entries, read once from the repository inside
 * onIoThread, and posts the map to resultLiveData.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetMoodItemListTask : UseCase<Resource<Map<String, Int>>, Unit>(Unit) {

    val diaryItemRepository: DiaryItemRepository by inject()

    val resultLiveData: MutableLiveData<Resource<Map<String, Int>>> = createLiveData()

    override fun doTask(event: Unit): LiveData<Resource<Map<String, Int>>> {

        // Each doTask call starts a fresh count; the result arrives later through postValue.
        onIoThread { countMoods() }

        return resultLiveData
    }

    /** Number of entries per mood; an entry counts once for each of its moods. */
    fun countMoods() {
        val moodCounts = HashMap<String, Int>()
        val items = diaryItemRepository.getList()
        val moods = ArrayList<String>()
        for (item in items) {
            moods.addAll(item.moods)
        }
        // A mood repeated within one entry counts each time, so entries [happy, calm] and [happy]
        // give happy=2, calm=1.
        for (mood in moods) {
            L.d("mood : " + mood)
            val count = moodCounts[mood] ?: 0
            moodCounts[mood] = count + 1
        }
        resultLiveData.postValue(Resource.success(moodCounts))
    }

}
