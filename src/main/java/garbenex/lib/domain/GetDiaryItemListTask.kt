/*
 * Hands back the repository's diary item list as LiveData, ignoring its Unit event value.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData

import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository

import org.koin.core.component.inject

class GetDiaryItemListTask : UseCase<List<DiaryItem>, Unit>(Unit) {
    private val repository: DiaryItemRepository by inject()

    override fun doTask(eventValue: Unit): LiveData<List<DiaryItem>> {
        return repository.getListAsLiveData()
    }
}
