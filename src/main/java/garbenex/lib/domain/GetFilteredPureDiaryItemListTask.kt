/*
 * Filters the repository's full diary list by tag, mood or favorite flag and republishes the
 * result in its original order, without grouping. doTask subscribes with observeForever and keeps
 * a remover, so only the newest subscription lives until release. Every emission runs through
 * onList with the params of that call. Tag takes precedence over mood, and isFavorite only narrows
 * the list when true. A null or empty outcome becomes Resource.error with NoDataException.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetFilteredPureDiaryItemListTask(initValue: EventParams) : UseCase<Resource<List<DiaryItem>>, GetFilteredPureDiaryItemListTask.EventParams>(initValue) {

    /**
     * All three default to no filtering, in which case onList passes the list through.
     */
    data class EventParams(val tag: String? = null, val mood: String? = null, val isFavorite: Boolean = false)

    private val diaryItemRepository: DiaryItemRepository by inject()

    // Task에서는 기본적으로 liveData 출력
    val liveData: MutableLiveData<Resource<List<DiaryItem>>> = createLiveData()

    private var removeSourceObserver: (() -> Unit)? = null

    override fun doTask(eventValue: EventParams): LiveData<Resource<List<DiaryItem>>> {
        // Only the latest call's source stays observed, until release.
        removeSourceObserver?.invoke()
        val source = diaryItemRepository.getListAsLiveData()
        // The source emits plain lists, not Resources, so this task never forwards loading states
        // or repository errors.
        val observer = Observer<List<DiaryItem>> { onList(eventValue, it) }
        source.observeForever(observer)
        removeSourceObserver = { source.removeObserver(observer) }
        return liveData
    }

    override fun release() {
        removeSourceObserver?.invoke()
        super.release()
    }

    /**
     * Runs on the thread that delivers LiveData observer callbacks, the main thread, which is why
     * liveData.value is set directly. With a filter set, a null result fails at result!!. With no
     * filter, null reaches the empty check and becomes NoDataException.
     */
    fun onList(params: EventParams, result: List<DiaryItem>?) {
        // Without any filter the list is published as it arrived.
        var diaryItemList = result
        val filteredDiaryItemList = mutableListOf<DiaryItem>()
        if (params.tag != null) {
            if (params.isFavorite) {
                for (diaryItem in result!!) {
                    val matchesTag = diaryItem.tags.contains(params.tag)
                    // Inside this branch params.isFavorite is true, so this keeps only favorite
                    // entries.
                    val matchesFavorite = diaryItem.isFavorite == params.isFavorite
                    if (matchesTag && matchesFavorite) {
                        filteredDiaryItemList.add(diaryItem)
                    }
                }
            } else {
                for (diaryItem in result!!) {
                    val matchesTag = diaryItem.tags.contains(params.tag)
                    if (matchesTag) filteredDiaryItemList.add(diaryItem)
                }
            }
            diaryItemList = filteredDiaryItemList
        } else if (params.mood != null) {
            if (params.isFavorite) {
                for (diaryItem in result!!) {
                    val matchesMood = diaryItem.moods.contains(params.mood)
                    val matchesFavorite = diaryItem.isFavorite == params.isFavorite
                    if (matchesMood && matchesFavorite) {
                        filteredDiaryItemList.add(diaryItem)
                    }
                }
            } else {
                for (diaryItem in result!!) {
                    val matchesMood = diaryItem.moods.contains(params.mood)
                    if (matchesMood) filteredDiaryItemList.add(diaryItem)
                }
            }
            diaryItemList = filteredDiaryItemList
        } else if (params.isFavorite) {
            // Favorite-only filter, reached when neither tag nor mood is given.
            for (diaryItem in result!!) {
                val matchesFavorite = diaryItem.isFavorite == params.isFavorite
                if (matchesFavorite) filteredDiaryItemList.add(diaryItem)
            }
            diaryItemList = filteredDiaryItemList
        }
        if (diaryItemList.isNullOrEmpty()) {
            liveData.value = Resource.error(NoDataException())
        } else {
            liveData.value = Resource.success(diaryItemList)
        }
    }

}
