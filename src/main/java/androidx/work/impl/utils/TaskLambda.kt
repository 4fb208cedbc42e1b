/*
 * Defers one of several unrelated actions behind a single no-argument callable: `invoke` switches
 * on `kind` and casts `target`, `value` and `extra` to whatever types that branch needs. Kind 0
 * writes worker progress inside a database transaction. Kinds 4 and 5 hand a diary-list resource
 * to a grouping or filtering task. Kinds 6 and 7 remove a picture thumbnail from an adapter and
 * close a dialog. Kind 8 and the fallback branch request remote pages and attach a one-shot
 * observer. The caller must build each instance with `kind` and the three fields already matching
 * one branch, because a mismatch only fails as a `ClassCastException` when `invoke` runs.
 */
package androidx.work.impl.utils

import androidx.fragment.app.FragmentManager
import androidx.paging.PageKeyedDataSource
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress
import app.callbacks.SwitchAction
import com.miretra.diary.DiaryApplication
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryMonthHeaderItem
import com.miretra.diary.data.db.entity.DiaryYearHeaderItem
import com.miretra.diary.data.repository.diary.paging.inMemory.PageKeyedDiaryItemDataSource
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.mapper.asExpandable
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.data.repository.remoteconfig.network.response.UpdateVersionResponse
import com.miretra.diary.domain.TripleStartTask
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.NudgeDialogFragment
import com.miretra.diary.ui.main.BottomNavFragment
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.uiModel.UiPictureBlankItemModel
import com.miretra.diary.uiModel.UiPictureFileThumbnailModel
import com.miretra.diary.uiModel.UiPicturePhotoUrlThumbnailModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.perf.FirebasePerformance
import garbenex.lib.domain.GetDiaryItemListWithFilteredGroupTask
import garbenex.lib.domain.GetFilteredDiaryItemListTask
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.LocalDateUtil
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.extension.getMaxMonthOfYearLocalDate
import garbenex.lib.utils.extension.getMinDayOfMonthLocalDate
import garbenex.lib.utils.extension.getMinDayOfYearLocalDate
import garbenex.lib.utils.extension.observeOnce
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.util.Utils
import garbenex.lib.utils.util.getScreenRectDp
import evvevex.lib.recyclerview.IExpandableItem
import app.account.SwitchingResourceObserver
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.UUID

/**
 * The meaning of the three fields depends on `kind`, and the branches disagree on roles: in kinds
 * 4 and 5 `target` holds the params and `extra` holds the task, while elsewhere `target` is the
 * object acted on.
 */
class TaskLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val value: Any?,
    @JvmField val extra: Any?,
) : () -> Unit {
    /**
     * Each branch's trailing `null` or `Unit` is discarded because the `when` is used as a
     * statement, so `invoke` always returns `Unit`.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val updater = target as WorkProgressUpdater
                val uuid = value as UUID
                val id = uuid.toString()
                val data = extra as Data
                Logger.get().debug(
                    WorkProgressUpdater.TAG,
                    "Updating progress for " + uuid + " (" + data + ")"
                )
                val workDatabase = updater.mWorkDatabase
                // The transaction covers both the WorkSpec read and the progress insert, so the
                // RUNNING check and the write commit or roll back together.
                workDatabase.beginTransaction()
                try {
                    val workSpec = workDatabase.workSpecDao().getWorkSpec(id)
                    // This exception goes through the catch below, which logs and rethrows it;
                    // `finally` then ends the transaction without it being marked successful.
                    if (workSpec == null) {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                    // Progress is stored only while the work is RUNNING. For any other state
                    // nothing is written, but the transaction is still marked successful after the
                    // warning.
                    if (workSpec.state === WorkInfo.State.RUNNING) {
                        val p = WorkProgress(id, data)
                        val workProgressDao = workDatabase.workProgressDao()
                        workProgressDao.insert(p)
                    } else {
                        Logger.get().warning(
                            WorkProgressUpdater.TAG,
                            "Ignoring setProgressAsync(...). WorkSpec ($id) is not in a RUNNING state."
                        )
                    }
                    workDatabase.setTransactionSuccessful()
                } catch (t: Throwable) {
                    Logger.get().error(
                        WorkProgressUpdater.TAG,
                        "Error updating Worker progress",
                        t
                    )
                    // Rethrowing sends the original failure to the caller after it has been logged
                    // here.
                    throw t
                } finally {
                    // This runs on success and on failure alike. If `setTransactionSuccessful` was
                    // never reached, ending the transaction rolls back the insert.
                    workDatabase.endTransaction()
                }
                // Failures surface only as the rethrown exception.
                null
            }
            1 -> {
                val task = target as TripleStartTask
                val params =
                    extra as TripleStartTask.EventParams
                val ad = value as AdsOrderResponse.AdItem
                // Kind 1 forwards the ad item and event params to the task unchanged.
                task.onAdStart(ad, params)
                Unit
            }
            2 -> {
                val fragment = target as BottomNavFragment
                val dialog =
                    extra as CustomNormalDialogFragment
                // The body is BottomNavFragment.clickDialogSkipButton.
                with(fragment) { dialog.clickDialogSkipButton((value as UpdateVersionResponse).basic) }
                Unit
            }
            // Here `extra` is the task and `target` is its params, the reverse of most other
            // branches.
            4 -> {
                // The grouping is GetDiaryItemListWithFilteredGroupTask.group.
                (extra as GetDiaryItemListWithFilteredGroupTask).group(
                    target as GetDiaryItemListWithFilteredGroupTask.EventParams,
                    @Suppress("UNCHECKED_CAST") (value as Resource<List<DiaryItem>>)
                )
                Unit
            }
            5 -> {
                // The filtering is GetFilteredDiaryItemListTask.group.
                (extra as GetFilteredDiaryItemListTask).group(
                    target as GetFilteredDiaryItemListTask.EventParams,
                    @Suppress("UNCHECKED_CAST") (value as Resource<List<DiaryItem>>)
                )
                Unit
            }
            6 -> {
                val fragment = target as RecordDiaryFragment
                val imageThumbnailModel =
                    value as UiPictureFileThumbnailModel
                val dialog =
                    extra as CustomNormalDialogFragment
                with(fragment.pictureViewAdapter) {
                    // Copying to `dataList.toList()` takes a snapshot, so the filtering below
                    // never reads the adapter's list while `setDataList` replaces it.
                    val temp = dataList.toList()
                    // The rebuilt list keeps photo-URL models first, then file models. Items of
                    // any other type, such as an existing blank placeholder, are dropped.
                    val tempUiPicturePhotoUrlThumbnailModelList =
                        temp.filterIsInstance<UiPicturePhotoUrlThumbnailModel>()
                            .toMutableList()
                    val tempUiPictureFileThumbnailModelList =
                        temp.filterIsInstance<UiPictureFileThumbnailModel>()
                            .toMutableList()

                    // `indexOf` matches by equality and only the first equal entry is removed. If
                    // nothing matches (-1), the list is still rebuilt and the dialog still
                    // dismissed.
                    val removePosition =
                        tempUiPictureFileThumbnailModelList.indexOf(imageThumbnailModel)
                    if (removePosition != -1) {
                        tempUiPictureFileThumbnailModelList.removeAt(removePosition)
                    }
                    // For example, with one URL model and one file model, removing the file leaves
                    // a count of 1, so the list becomes just the URL model.
                    if (tempUiPicturePhotoUrlThumbnailModelList.size + tempUiPictureFileThumbnailModelList.size >= 1) {
                        setDataList(tempUiPicturePhotoUrlThumbnailModelList + tempUiPictureFileThumbnailModelList)
                    } else {
                        // When both lists are empty, a single `UiPictureBlankItemModel` is
                        // appended, so the adapter never receives an empty list.
                        setDataList(tempUiPicturePhotoUrlThumbnailModelList + tempUiPictureFileThumbnailModelList + UiPictureBlankItemModel())
                    }
                }
                // `dismissAllowingStateLoss` closes the dialog even after the fragment's state has
                // been saved, where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss()
                Unit
            }
            // Kind 7 mirrors kind 6 for photo-URL models, except that the removed model is also
            // recorded on the fragment; file removals in kind 6 are not recorded.
            7 -> {
                val fragment = target as RecordDiaryFragment
                val imageThumbnailModel =
                    value as UiPicturePhotoUrlThumbnailModel
                val dialog =
                    extra as CustomNormalDialogFragment
                with(fragment.pictureViewAdapter) {
                    val temp = dataList.toList()
                    val tempUiPicturePhotoUrlThumbnailModelList =
                        temp.filterIsInstance<UiPicturePhotoUrlThumbnailModel>()
                            .toMutableList()
                    val tempUiPictureFileThumbnailModelList =
                        temp.filterIsInstance<UiPictureFileThumbnailModel>()
                            .toMutableList()

                    val removePosition =
                        tempUiPicturePhotoUrlThumbnailModelList.indexOf(imageThumbnailModel)
                    if (removePosition != -1) {
                        val removeUiPicturePhotoUrlThumbnailModel =
                            tempUiPicturePhotoUrlThumbnailModelList.removeAt(removePosition)
                        // Only a model actually found and removed is added to
                        // `removePicturePhotoList`, so duplicate clicks on a missing model add
                        // nothing.
                        fragment.removePicturePhotoList.add(removeUiPicturePhotoUrlThumbnailModel)
                    }
                    if (tempUiPicturePhotoUrlThumbnailModelList.size + tempUiPictureFileThumbnailModelList.size >= 1) {
                        setDataList(tempUiPicturePhotoUrlThumbnailModelList + tempUiPictureFileThumbnailModelList)
                    } else {
                        setDataList(tempUiPicturePhotoUrlThumbnailModelList + tempUiPictureFileThumbnailModelList + UiPictureBlankItemModel())
                    }
                }
                dialog.dismissAllowingStateLoss()
                Unit
            }
            8 -> {
                val source = target as PageKeyedDiaryItemDataSource
                val params = value as PageKeyedDataSource.LoadInitialParams<*>
                val callback = extra as PageKeyedDataSource.LoadInitialCallback<*, *>
                // Initial load: fetches the first page for the current user, sized by
                // `requestedLoadSize`. `observeOnce` delivers a single result to the observer,
                // which gets mode 3 along with the source and callback.
                source.remoteDataSource.loadTop(
                    source.settingProvider.firebaseUserId,
                    params.requestedLoadSize
                ).observeOnce(
                    SwitchingResourceObserver(source, callback, 3)
                )

                Unit
            }
            else -> {
                val source = target as PageKeyedDiaryItemDataSource
                val params = value as PageKeyedDataSource.LoadParams<*>
                val callback = extra as PageKeyedDataSource.LoadCallback<*, *>
                // The page key must be a `DocumentSnapshot` to continue after; any other key type
                // fails the cast. The observer gets mode 4 here, versus 3 for the initial load.
                source.remoteDataSource.loadTopAfter(
                    source.settingProvider.firebaseUserId,
                    params.key as DocumentSnapshot,
                    params.requestedLoadSize
                ).observeOnce(
                    SwitchingResourceObserver(source, callback, 4)
                )

                Unit
            }
        }
    }
}
