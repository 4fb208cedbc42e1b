/*
 * Builds a summary by combining the tag list and the diary list from their repositories. On each
 * combined emission it sorts tags by count and counts moods across all entries. It then publishes
 * both lists together with the totals of entries and of favorites.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetItemSummaryListTask : UseCase<Resource<GetItemSummaryListTask.ResultParams>, Unit>(Unit) {

    data class ResultParams(val list: List<Any>, val totalDiaryCount: Int, val totalFavoriteCount: Int)

    private val tagItemRepository: TagItemRepository by inject()

    private val diaryItemRepository: DiaryItemRepository by inject()

    val liveData: MutableLiveData<Resource<ResultParams>> = createLiveData()

    override fun doTask(startAfterKey: Unit): LiveData<Resource<ResultParams>> {
        val li1 = tagItemRepository.getListAsLiveData()
        val li2 = diaryItemRepository.getListAsLiveData()
        return li1.combineLatestWith(li2).switchMap { (tagResource, diaryResource) ->
            val tagList = tagResource?.sortedByDescending { it.count } ?: listOf()
            val diaryItemList = diaryResource ?: listOf()
            // Pairs of mood and entry count, largest first; moods [a, b] and [a] give (a, 2), (b,
            // 1).
            val moodList = diaryItemList.flatMap { it.moods }.groupingBy { it }.eachCount().toList().sortedByDescending { it.second }
            val favorite = diaryItemList.count { it.isFavorite }

            liveData.value = Resource.success(ResultParams(tagList + moodList, diaryItemList.size, favorite))
            // The same liveData is returned on every emission, so switchMap keeps one source and
            // subscribers just see each new value.
            liveData
        }
    }

}
