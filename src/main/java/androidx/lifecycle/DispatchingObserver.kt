/*
 * Routes each LiveData emission to one of many unrelated receivers, chosen by the integer code
 * `what` given when the observer is built. Each branch casts the emitted value and `target` to the
 * types that code expects, then acts on them. Some branches pass the value into a producer channel
 * or wrap it in `Resource.success` on a task's LiveData. Others turn network responses into
 * success or error resources, or update the date and snapshot cursors and the `requesting`/loading
 * flags of two paging boundary callbacks. The rest drive fragment views. The observer holds no
 * state of its own besides `target` and `what`; any code with no branch of its own (2, 3, 21 and
 * above, negatives) falls into the final lock-settings branch.
 */
package androidx.lifecycle

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.miretra.diary.R
import com.miretra.diary.data.db.converter.LocalDateConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.diary.paging.inDb.DiaryListBoundaryUsingDateCallback
import com.miretra.diary.data.repository.diary.paging.inDb.DiaryListBoundaryUsingSnapshotCallback
import com.miretra.diary.data.repository.mapper.asDiaryItem
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.DialogHelper
import com.miretra.diary.ui.login.LoginViewModel
import com.miretra.diary.ui.main.ResourceLogObserver
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import com.miretra.diary.ui.moodList.MoodListFragment
import com.miretra.diary.ui.settings.account.AccountSettingFragment
import app.account2.DeleteAccountResultObserver
import com.miretra.diary.ui.settings.lock.LockSettingFragment
import com.miretra.diary.ui.tagList.TagListFragment
import com.miretra.diary.ui.workers.FirestoreFirstSyncWorker
import com.miretra.diary.uiModel.asUiModel
import com.firebase.ui.auth.ui.phone.SubmitConfirmationCodeFragment
import com.github.ajalt.reprint.core.Reprint
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.QuerySnapshot
import app.callbacks.SwitchCallback
import garbenex.lib.domain.DeleteAccountItemTask
import garbenex.lib.domain.GetDiaryItemByIdTask
import garbenex.lib.domain.GetDiaryItemListDbPagingTask
import garbenex.lib.domain.GetDiaryItemListMemoryPagingTask
import garbenex.lib.domain.GetReminderItemListTask
import garbenex.lib.domain.GetTagItemListTask
import garbenex.lib.log.logger.L
import garbenex.lib.network.ApiEmptyResponse
import garbenex.lib.network.ApiErrorResponse
import garbenex.lib.network.ApiResponse
import garbenex.lib.network.ApiSuccessResponse
import garbenex.lib.network.FirebaseApiEmptyResponse
import garbenex.lib.network.FirebaseApiErrorResponse
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.network.FirebaseNetworkDirectResource
import garbenex.lib.network.NetworkDirectResource
import garbenex.lib.settings.db.entity.SettingItem
import garbenex.lib.settings.observer.DbSettingObserver
import garbenex.lib.utils.extension.restartActivity
import garbenex.lib.utils.internal.NoConnectivityException
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.internal.UnknownException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import garbenex.lib.utils.state.MultiNetworkState
import kotlinx.coroutines.channels.ProducerScope
import java.net.SocketTimeoutException

/**
 * `target` is typed Any and `what` is a plain Int, so nothing checks at construction that the two
 * belong together. A mismatched pair only fails when the first value arrives, as a
 * ClassCastException thrown by the branch that `what` selects.
 */
class DispatchingObserver(val target: Any, val what: Int) : Observer<Any?> {

    /**
     * LiveData calls this on the main thread for every emitted value. That is why the branches
     * below can set `.value` on LiveData and touch views directly.
     */
    override fun onChanged(value: Any?) {
        when (what) {
            0 -> {
                // `trySend` does not suspend, so this main-thread callback never waits on the
                // channel. Its ChannelResult is not checked.
                val sc = target as ProducerScope<Any?>
                sc.trySend(value)
            }
            1 -> {
                // Loading and error resources are ignored here, so the fragment keeps whatever
                // tags it last showed.
                val resource = value as Resource<*>
                if (resource.isSuccess()) {
                    L.d("SUCCESS")
                    // On success, data must be non-null; the !! throws otherwise. The handling is
                    // TagListFragment.showTags.
                    (target as TagListFragment).showTags((resource.data!! as Iterable<TagItem>).map { tagItem -> tagItem.asUiModel() })
                }
            }
            // Because of erasure, the List cast only checks that the value is a List. Its elements
            // are checked only when they are used.
            4 -> {
                // The handling is LoginViewModel.onDiaryList.
                (target as LoginViewModel).onDiaryList(value as List<DiaryItem>)
            }
            5 -> {
                val state = value as MultiNetworkState<*>
                val uc = target as DeleteAccountItemTask
                // Only Success acts. It builds `SwitchCallback(uc, 9)` and invokes it inside
                // `uc.onIoThread`. Loading, Init and Error only log.
                when (state) {
                    is MultiNetworkState.Success -> {
                        L.d("Success")
                        uc.onIoThread { SwitchCallback(uc, 9)() }
                    }
                    is MultiNetworkState.Loading -> {
                        L.d("Loading")
                    }
                    is MultiNetworkState.Init -> {
                        L.d("Init")
                    }
                    is MultiNetworkState.Error -> {
                        L.d("Error")
                    }
                }
            }
            6 -> {
                // The cast is to a non-null DiaryItem, so a null emission throws here instead of
                // publishing `Resource.success(null)`.
                val diaryItem = value as DiaryItem
                val uc = target as GetDiaryItemByIdTask
                uc.resultLiveData.value = Resource.success(diaryItem)
            }
            7 -> {
                // Codes 7 and 8 do the same work and differ only in the task type that receives
                // the PagedList.
                val pagedList = value as PagedList<*>
                val uc = target as GetDiaryItemListDbPagingTask
                uc.resultLiveData.value = Resource.success(pagedList)
            }
            8 -> {
                val pagedList = value as PagedList<*>
                val uc = target as GetDiaryItemListMemoryPagingTask
                uc.resultLiveData.value = Resource.success(pagedList)
            }
            9 -> {
                // The cast is non-null, so a null list throws here, while code 10 below accepts
                // null.
                val list = value as List<*>
                val uc = target as GetReminderItemListTask
                uc.result.value = Resource.success(list)
            }
            10 -> {
                // The nullable cast lets a null emission through, which publishes
                // `Resource.success(null)`.
                val list = value as List<*>?
                val uc = target as GetTagItemListTask
                uc.result.value = Resource.success(list)
            }
            11 -> {
                val resource = value as com.firebase.ui.auth.data.model.Resource<*>
                val f = target as SubmitConfirmationCodeFragment
                // Only a FAILURE state does anything; every other state of the auth Resource is
                // ignored.
                if (resource.state == com.firebase.ui.auth.data.model.State.FAILURE) {
                    f.j.setText("")
                }
            }
            12 -> {
                val res = value as FirebaseApiResponse<*>
                val tnetwork = target as FirebaseNetworkDirectResource<Any?, Any?>
                when (res) {
                    is FirebaseApiSuccessResponse -> {
                        tnetwork.setResultIfChanged(Resource.success(tnetwork.processResponse(res)))
                    }
                    is FirebaseApiEmptyResponse -> {
                        L.e("Empty response")
                        tnetwork.setResultIfChanged(Resource.error(NoDataException()))
                    }
                    is FirebaseApiErrorResponse -> {
                        // `onFetchFailed` runs before the error result is set. The error is then
                        // replaced by a new, empty exception of the matching type, so its message
                        // and cause are not kept. For example, `SocketTimeoutException("read timed
                        // out")` becomes `Resource.error(SocketTimeoutException())`, and any other
                        // error type becomes UnknownException.
                        tnetwork.onFetchFailed()

                        L.e("Error response")

                        when {
                            res.error is NoConnectivityException -> {
                                tnetwork.setResultIfChanged(Resource.error(NoConnectivityException()))
                            }
                            res.error is SocketTimeoutException -> {
                                tnetwork.setResultIfChanged(Resource.error(SocketTimeoutException()))
                            }
                            else -> {
                                tnetwork.setResultIfChanged(Resource.error(UnknownException()))
                            }
                        }
                    }
                }
            }
            13 -> {
                // This is the same mapping as code 12, applied to the ApiResponse family and
                // NetworkDirectResource. An empty response becomes NoDataException, and error
                // types other than no-connectivity and timeout become UnknownException.
                val res = value as ApiResponse<*>
                val tnetwork = target as NetworkDirectResource<Any?, Any?>
                when (res) {
                    is ApiSuccessResponse -> {
                        tnetwork.setResultIfChanged(Resource.success(tnetwork.processResponse(res)))
                    }
                    is ApiEmptyResponse -> {
                        L.e("Empty response")
                        tnetwork.setResultIfChanged(Resource.error(NoDataException()))
                    }
                    is ApiErrorResponse -> {
                        tnetwork.onFetchFailed()

                        L.e("Error response")

                        when {
                            res.error is NoConnectivityException -> {
                                tnetwork.setResultIfChanged(Resource.error(NoConnectivityException()))
                            }
                            res.error is SocketTimeoutException -> {
                                tnetwork.setResultIfChanged(Resource.error(SocketTimeoutException()))
                            }
                            else -> {
                                tnetwork.setResultIfChanged(Resource.error(UnknownException()))
                            }
                        }
                    }
                }
            }
            14 -> {
                val resource = value as Resource<*>
                if (resource.isSuccess()) {
                    L.d("SUCCESS")
                    // Map entries become pairs sorted by count, highest first. For example,
                    // {"happy"=3, "sad"=5} becomes [("sad",5), ("happy",3)]. `sortedByDescending`
                    // is stable, so equal counts keep the map's iteration order.
                    val countSortedMap: List<Pair<String, Int>> = (resource.data!! as Map<String, Int>).toList().sortedByDescending { it.second }
                    // The first field is 0 for every row. The handling is MoodListFragment.showMoods.
                    (target as MoodListFragment).showMoods(countSortedMap.map { UiProfileMoodItemModel(0, it.first, it.second) })
                }
            }
            15 -> {
                val settingItemList = value as List<SettingItem>
                val observer = target as DbSettingObserver
                // Each setting key is passed with the observer's `changeListener` to
                // `mapperBlock`. An empty list makes no calls, and a key listed twice is passed
                // twice.
                fun mapping() {
                    for (item in settingItemList) {
                        val key = item.key

                        observer.mapperBlock(key, observer.changeListener)
                    }
                }

                mapping()
            }
            16 -> {
                val resource = value as Resource<Unit>
                // The action runs on every emission, whatever the status of the Resource.
                val action = target as () -> Unit
                L.d("complete")
                action()
            }
            17 -> {
                val resource = value as Resource<*>
                val callback = target as DiaryListBoundaryUsingDateCallback
                // In this branch `requesting` is cleared only on error, or on a success whose page
                // moved `lastDate` forward. Otherwise it keeps its earlier value.
                when (resource.status) {
                    Status.SUCCESS -> {
                        L.d("SUCCESS")
                        val snapshots = resource.data as QuerySnapshot?
                        if (snapshots != null) {
                            L.d("size : ${snapshots.size()}")
                            val toInsert: MutableList<DiaryItem> = ArrayList()
                            val list = snapshots?.documents
                            list?.forEach { diary ->
                                diary.asDiaryItem()?.also {
                                    toInsert.add(it)
                                }
                            }

                            // A page with no document that maps to a DiaryItem is the end of the
                            // data: paging stops there, with requesting left as it was.
                            if (toInsert.isNotEmpty()) {
                                val firstItemOfPage: DiaryItem = toInsert.first()
                                val currentLastItemOfPageDate = LocalDateConverter.localDateToLong(toInsert.last().date)

                                val originLastLocalDate = callback.lastDate

                                // If the page's last item has a new date, that date becomes the
                                // cursor and `requesting` is cleared. If the date repeats the
                                // stored one, the cursor is reset to null. Worked example:
                                // `lastDate` is 100 and the page's last item converts to 100, so
                                // `lastDate` becomes null and `requesting` is untouched. If it
                                // converts to 120 instead, `lastDate` becomes 120 and `requesting`
                                // becomes false.
                                if (originLastLocalDate == null || currentLastItemOfPageDate != originLastLocalDate) {
                                    callback.lastDate = currentLastItemOfPageDate
                                    callback.requesting = false

                                } else {
                                    callback.lastDate = null
                                }
                            }
                        }
                        // Loading is turned off on every success, including a null snapshot or a
                        // page where no document maps.
                        callback.loadingLiveData.value = false
                    }
                    Status.ERROR -> {
                        L.d("ERROR")
                        // An error drops the date cursor and frees `requesting`. The fixed string
                        // is posted in place of the Resource's exception.
                        callback.lastDate = null
                        callback.networkErrorLiveData.value = "networkerror"

                        callback.requesting = false
                        callback.loadingLiveData.value = false
                    }
                    Status.LOADING -> {
                        // LOADING changes no cursor or flag.
                        L.d("LOADING")
                    }
                }
            }
            18 -> {
                val resource = value as Resource<*>
                val callback = target as DiaryListBoundaryUsingSnapshotCallback
                when (resource.status) {
                    Status.SUCCESS -> {
                        L.d("SUCCESS")
                        val snapshots = resource.data as QuerySnapshot?
                        if (snapshots != null) {
                            L.d("size : ${snapshots.size()}")
                            val toInsert: MutableList<DiaryItem> = ArrayList()
                            val list = snapshots?.documents
                            list?.forEach { diary ->
                                diary.asDiaryItem()?.also {
                                    toInsert.add(it)
                                }
                            }

                            // A page with no document that maps to a DiaryItem deletes, inserts and
                            // moves nothing; the flags below are still released.
                            if (toInsert.isNotEmpty()) {
                                val firstItemOfPage: DiaryItem = toInsert.first()
                                val lastItemOfPage = toInsert.last()

                                // `deleteByIdNotBetween` runs inside `runInTransaction`, with the
                                // page's last item id as the start and its first item id as the
                                // end. The insert of the whole page that follows is a separate
                                // call outside that block.
                                callback.localDataSource.runInTransaction {
                                    callback.localDataSource.deleteByIdNotBetween(idStartNotInclusive = lastItemOfPage.id, idEndNotInclusive = firstItemOfPage.id)
                                }

                                callback.localDataSource.insert(toInsert)

                                // The cursor is taken from the raw documents, not from `toInsert`.
                                // So a final document that failed to map still becomes
                                // `lastSnapshot`.
                                callback.lastSnapshot = snapshots?.documents?.get(snapshots.size() - 1)
                            }

                        }
                        // Unlike code 17, `requesting` is cleared on every success, whether or not
                        // anything was inserted.
                        callback.requesting = false
                        callback.loadingLiveData.value = false
                    }
                    Status.ERROR -> {
                        L.d("ERROR")
                        // The cursor is reset to null. `exception!!` throws if an error Resource
                        // carries no exception, and in that case the flags below are not released.
                        callback.lastSnapshot = null
                        callback.networkErrorLiveData.value = resource.exception!!
                        callback.requesting = false
                        callback.loadingLiveData.value = false
                    }
                    else -> {

                    }
                }
            }
            19 -> {
                // moved into SettingFragment.logOut, which observes on its own view
                Unit
            }
            20 -> {
                // A new DeleteAccountResultObserver is built for each emission and handed the
                // value directly.
                DeleteAccountResultObserver(target as AccountSettingFragment).onChanged(value as Resource<Unit>)
            }
            else -> {
                // This branch handles every code not listed above, so the value must be a Boolean
                // and the target a LockSettingFragment.
                val isLockedAsLiveData = value as Boolean
                val f = target as LockSettingFragment
                L.d("isLockedAsLiveData : $isLockedAsLiveData")

                // Modifying the PIN is allowed only while the lock is on.
                f.pinLockModifyPassword.isEnabled = isLockedAsLiveData

                // The fingerprint switch is shown only when the lock is on and fingerprint
                // hardware is present; its checked state comes from the app setting. If either
                // condition fails, both the switch and the warning are hidden.
                if (isLockedAsLiveData && Reprint.isHardwarePresent()) {
                    f.fingerPrintLockSetting.isVisible = true
                    f.fingerPrintLockSetting.isChecked = f.getAppSettingProvider().isFingerPrintLocked
                    // With hardware but no fingerprint enrolled, the switch is shown but disabled,
                    // and the warning is displayed instead.
                    if (Reprint.hasFingerprintRegistered()) {
                        f.fingerPrintLockSetting.isEnabled = true
                        f.fingerPrintWarningMessage.isVisible = false

                    } else {
                        f.fingerPrintLockSetting.isEnabled = false
                        f.fingerPrintWarningMessage.isVisible = true
                    }
                } else {
                    f.fingerPrintLockSetting.isVisible = false
                    f.fingerPrintWarningMessage.isVisible = false
                }
            }
        }
    }
}
