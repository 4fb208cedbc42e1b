/*
 * Feeds the diary list page by building domain tasks and attaching caller-supplied observers to
 * their LiveData or results. The filtered list task is kept in a field, so repeated observe calls
 * share it. Favourite and expanded-state updates build a new task on every call.
 */
package com.miretra.diary.ui.main.diarylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.uiModel.UiDiaryItemModel
import garbenex.lib.domain.GetDiaryItemListWithFilteredGroupTask
import garbenex.lib.domain.SetExpandedItemTask
import garbenex.lib.domain.UpdateDiaryItemFavorite
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.utils.resource.Resource
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

class DiaryListViewModel(application: Application, val settingProvider: AppSettingProvider) : AndroidViewModel(application) {
    val text: LiveData<String> = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }

    /**
     * Created lazily on the first observeDiaryItemList call and reused by later calls, so the tag
     * and mood arguments of those later calls are not applied.
     */
    private var diaryItemListUseCase: GetDiaryItemListWithFilteredGroupTask? = null
    fun observeDiaryItemList(lifecycleOwner: LifecycleOwner, observe: Observer<Resource<*>>, tag: String? = null, mood: String? = null) {
        if (diaryItemListUseCase == null) {
            diaryItemListUseCase =
                GetDiaryItemListWithFilteredGroupTask(
                    GetDiaryItemListWithFilteredGroupTask.EventParams(
                        settingProvider.diaryItemLastModifiedTime,
                        tag,
                        mood
                    )
                )
        }
        diaryItemListUseCase?.asLiveData()?.observe(lifecycleOwner, observe)
    }

    /**
     * Builds an UpdateDiaryItemFavorite task for the item's id, stamped with the current UTC
     * wall-clock time, and sends its result to the observer bound to lifecycleOwner.
     */
    fun setFavoriteEnable(lifecycleOwner: LifecycleOwner, data: UiDiaryItemModel, enable: Boolean, observer: Observer<Resource<Unit>>) {
        val delTask = UpdateDiaryItemFavorite(
            UpdateDiaryItemFavorite.EventParam(
                data.id,
                enable,
                LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
            )
        )
        delTask.observeResultOnce(lifecycleOwner, observer)
    }

    /**
     * Passes an empty callback, so the result of saving the expanded state is not used.
     */
    fun updateExpandedItem(expandableItem: ExpandableItem) =
        SetExpandedItemTask(expandableItem).observeResultOnce { }
}
