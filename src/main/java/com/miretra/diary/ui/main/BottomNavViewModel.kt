/*
 * Backs the bottom-navigation screen with launch counting, update info, popup position and diary
 * actions. Each call to getNudgeDialog counts as one launch and asks DialogHelper for a nudge
 * dialog. Update version and text come from RemoteConfig strings parsed as JSON. The popup
 * position lives in the SavedStateHandle, so it survives process recreation. The diary methods
 * build a domain task, or a chain of two, and route the result to the caller's Observer. Deleting
 * an item also cancels its pending upload work or queues a background job to remove its remote
 * images.
 */
package com.miretra.diary.ui.main

import android.app.Application
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.data.repository.remoteconfig.network.response.UpdateTextResponse
import com.miretra.diary.data.repository.remoteconfig.network.response.UpdateVersionResponse
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BaseViewModel
import com.miretra.diary.ui.dialog.DialogHelper
import com.miretra.diary.uiModel.UiDiaryItemModel
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.domain.DecreaseTagItemByIdTask
import garbenex.lib.domain.DeleteDiaryItemByIdTask
import garbenex.lib.domain.GetDiaryItemListTask
import garbenex.lib.domain.UpdateDiaryItemFavorite
import garbenex.lib.domain.concatResultOnceWith
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.ifJson
import garbenex.lib.utils.extension.observeResultOnce
import garbenex.lib.utils.resource.Resource
import garbenex.lib.worker.FirestoreMultiImageDeleteWorker
import java.util.UUID
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import kotlin.Pair
import kotlin.Unit

class BottomNavViewModel(
    private val handle: SavedStateHandle,
    application: Application,
    private val remoteConfig: RemoteConfig,
    private val settingProvider: AppSettingProvider,
) : BaseViewModel(application) {

    fun getNudgeDialog(context: Context, fragmentManager: FragmentManager): DialogFragment? {
        // Increments and saves the count before building the dialog, so DialogHelper sees the
        // current launch: a stored 4 becomes 5, and 5 is both saved and passed on. Two calls in
        // one launch count as two launches.
        val getLaunchCount = settingProvider.appLaunchCount + 1
        settingProvider.appLaunchCount = getLaunchCount

        L.d("appOpenCount : $getLaunchCount")

        return DialogHelper.getNudgePopupDialog(
            context,
            fragmentManager,
            settingProvider,
            getLaunchCount
        )
    }

    fun getUpdateVersion(): UpdateVersionResponse? {
        // The identity lambda returns the parsed object unchanged, and the result may be null.
        return remoteConfig.getUpdateVersion().ifJson(UpdateVersionResponse::class.java) { it }
    }

    fun getUpdateText(): UpdateTextResponse? {
        return remoteConfig.getUpdateText().ifJson(UpdateTextResponse::class.java) { it }
    }

    fun setPopupLastPosition(value: Int) {
        L.d("isShowPopup set : $value")
        handle[POPUP_LAST_POSITION] = value
    }

    fun getPopupLastPosition(): Int {
        // Falls back to 0 when no position has been saved yet.
        return (handle.get<Int>(POPUP_LAST_POSITION) ?: 0).apply {
            L.d("isShowPopup get : $this")
        }
    }

    fun observeDayItemList(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<List<UiDiaryItemModel>>
    ) {
        // Each call builds a new task and observer. The observation is bound to the
        // lifecycleOwner's lifecycle.
        GetDiaryItemListTask()
            .asLiveData().observe(lifecycleOwner, UiModelListObserver(observer, UiModelListObserver.FLAG_POSTS))
    }

    fun setFavoriteEnable(
        lifecycleOwner: LifecycleOwner,
        data: UiDiaryItemModel,
        enable: Boolean,
        observer: Observer<Resource<Unit>>
    ) {
        // The modification time is taken in UTC at the moment of the call.
        UpdateDiaryItemFavorite(
            UpdateDiaryItemFavorite.EventParam(
                data.id,
                enable,
                LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
            )
        ).observeResultOnce(
            lifecycleOwner,
            observer
        )
    }

    fun updateDeleteDiaryItemAndDecreaseTagItems(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        data: UiDiaryItemModel,
        observer: Observer<Resource<Pair<Unit, Unit>>>
    ) {
        // Passes the inverse of the item's current isDeleted flag, then chains a tag-count
        // decrease for the item's tags. The observer receives both results as a Pair.
        val flow1 = DeleteDiaryItemByIdTask(
            DeleteDiaryItemByIdTask.EventParam(
                data.id,
                !data.isDeleted,
                LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
            )
        ).concatResultOnceWith(
            DecreaseTagItemByIdTask(DecreaseTagItemByIdTask.EventParam(data.tags))
        )
        flow1.observeResultOnce(lifecycleOwner, observer)
        // Cancels an unfinished upload by its saved work id instead of deleting remote images.
        // UUID.fromString throws if workId is not a valid UUID string.
        if (data.isUploading && data.workId.isNotEmpty()) {
            WorkManager.getInstance(context).cancelWorkById(UUID.fromString(data.workId))
        } else if (data.imagesUrl.isNotEmpty() && FirebaseAuth.getInstance().currentUser != null) {
            // This local shadows the parameter. In its initializer, data still refers to the
            // UiDiaryItemModel, since the new name is not yet in scope.
            val data = Data.Builder()
                .putAll(mapOf("uri_string_array" to data.imagesUrl.toTypedArray()))
                .build()
            // The deletion job waits until a network connection is available.
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val work =
                OneTimeWorkRequestBuilder<FirestoreMultiImageDeleteWorker>().setConstraints(
                    constraints
                ).setInputData(data).build()
            val workManager = WorkManager.getInstance(context)
            workManager.enqueue(work)
            // Watches the work state only to log success. launchIn ties collection to
            // viewModelScope, so it stops when the ViewModel is cleared.
            workManager.getWorkInfoByIdLiveData(work.id)
                .asFlow()
                .onEach {
                    if (it?.state == WorkInfo.State.SUCCEEDED) {
                        L.d("SUCCEEDED")
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    companion object {
        private const val POPUP_LAST_POSITION = "popup_last_position"
    }
}
