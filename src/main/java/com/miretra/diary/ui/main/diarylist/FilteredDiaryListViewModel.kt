/*
 * Backs the filtered diary list screen by building domain tasks for loading, favouriting, deleting
 * and tag cleanup. It connects their LiveData or results to observers tied to a caller's
 * lifecycle. The popup's last position is kept in the SavedStateHandle so it outlasts process
 * recreation. Only the filtered list task is cached; every other method builds a new task on each
 * call.
 */
package com.miretra.diary.ui.main.diarylist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.main.UiModelListObserver
import com.miretra.diary.uiModel.UiDiaryItemModel
import garbenex.lib.domain.DecreaseTagItemByIdTask
import garbenex.lib.domain.DeleteDiaryItemByIdTask
import garbenex.lib.domain.DeleteTagItemByTagNameTask
import garbenex.lib.domain.GetDiaryItemListTask
import garbenex.lib.domain.GetFilteredDiaryItemListTask
import garbenex.lib.domain.GetFilteredPureDiaryItemListTask
import garbenex.lib.domain.SetExpandedItemTask
import garbenex.lib.domain.UpdateDiaryItemFavorite
import garbenex.lib.domain.concatResultOnceWith
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.observeResultOnce
import garbenex.lib.utils.resource.Resource
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

class FilteredDiaryListViewModel(private val handle: SavedStateHandle, application: Application, val settingProvider: AppSettingProvider) :
    AndroidViewModel(application) {
    /**
     * Returns 0 when no position has been saved under popup_last_position, and logs the value it
     * read.
     */
    fun getPopupLastPosition(): Int {
        return (handle.get<Int>("popup_last_position") ?: 0).also {
            L.d("isShowPopup get : $it")
        }
    }

    fun setPopupLastPosition(value: Int) {
        L.d("isShowPopup set : $value")
        handle.set("popup_last_position", value)
    }

    val text: LiveData<String> = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    /**
     * Made on the first observeDiaryItemList call and reused afterwards, so the filters passed on
     * later calls have no effect.
     */
    private var diaryItemListTask: GetFilteredDiaryItemListTask? = null

    /**
     * Each call builds a new GetDiaryItemListTask and wraps the observer in a UiModelListObserver
     * with FLAG_POSTS before observing.
     */
    fun observeDayItemList(lifecycleOwner: LifecycleOwner, observer: Observer<List<UiDiaryItemModel>>) {
        GetDiaryItemListTask()
            .asLiveData()
            .observe(lifecycleOwner, UiModelListObserver(observer, UiModelListObserver.FLAG_POSTS))
    }

    fun observeDiaryItemList(lifecycleOwner: LifecycleOwner, observe: Observer<Any>, tag: String? = null, mood: String? = null, isFavorite: Boolean) {
        if (diaryItemListTask == null) {
            diaryItemListTask =
                GetFilteredDiaryItemListTask(
                    GetFilteredDiaryItemListTask.EventParams(
                        settingProvider.diaryItemLastModifiedTime,
                        tag, mood, isFavorite
                    )
                )
        }
        diaryItemListTask?.asLiveData()?.observe(lifecycleOwner, observe)
    }

    /**
     * Unlike observeDiaryItemList, this builds a new task on every call, so each call applies its
     * own tag, mood and isFavorite.
     */
    fun observeFilteredPureDiaryItemList(
        lifecycleOwner: LifecycleOwner,
        observe: Observer<Resource<List<DiaryItem>>>,
        tag: String? = null,
        mood: String? = null,
        isFavorite: Boolean
    ) {
        val param = GetFilteredPureDiaryItemListTask.EventParams(tag, mood, isFavorite)
        GetFilteredPureDiaryItemListTask(param).asLiveData()?.observe(lifecycleOwner, observe)
    }

    fun setFavoriteEnable(
        lifecycleOwner: LifecycleOwner,
        data: UiDiaryItemModel,
        enable: Boolean,
        observer: Observer<Resource<Unit>>
    ) {
        UpdateDiaryItemFavorite(
            UpdateDiaryItemFavorite.EventParam(data.id, enable, LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)))
        ).observeResultOnce(lifecycleOwner, observer)
    }

    fun updateDeleteDiaryItemAndDecreaseTagItems(
        lifecycleOwner: LifecycleOwner,
        data: UiDiaryItemModel,
        observer: Observer<Resource<Pair<Unit, Unit>>>
    ) {
        // Passes the negation of isDeleted: an item currently marked deleted is sent false, and
        // any other item is sent true. That task is then joined with a DecreaseTagItemByIdTask for
        // the item's tags, and the observer receives both Unit results as a Pair.
        DeleteDiaryItemByIdTask(
            DeleteDiaryItemByIdTask.EventParam(data.id, !data.isDeleted, LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)))
        ).concatResultOnceWith(
            DecreaseTagItemByIdTask(DecreaseTagItemByIdTask.EventParam(data.tags))
        ).observeResultOnce(lifecycleOwner, observer)
    }

    fun updateExpandedItem(expandableItem: ExpandableItem) =
        SetExpandedItemTask(expandableItem).observeResultOnce { }

    /**
     * Runs with an empty callback, so the caller gets no result or error from the deletion.
     */
    fun deleteTagByTagName(tagName: String) {
        DeleteTagItemByTagNameTask(tagName).observeResultOnce { }
    }
}
