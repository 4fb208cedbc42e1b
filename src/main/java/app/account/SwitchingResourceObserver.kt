/*
 * One Observer type that serves unrelated call sites: kind selects how subject and argument are
 * cast and what is done with each change. The branches pass a diary list to a filtering task, hand
 * log entries to the LogViewModel's executor, enqueue a WorkManager request after success, feed
 * paged diary results into Paging load callbacks, and gate delivery for a SingleLiveEvent. Each
 * cast throws if the captured objects do not match the kind.
 */
package app.account

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.paging.PageKeyedDataSource
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.repository.diary.paging.inMemory.PageKeyedDiaryItemDataSource
import com.miretra.diary.ui.itemDecoration.VerticalPaddingItemDecoration
import com.miretra.diary.ui.settings.development.ReminderItemListFragment
import com.miretra.diary.ui.settings.development.binder.ReminderItemViewBinder
import com.miretra.diary.uiModel.asUiModel
import com.google.firebase.firestore.DocumentSnapshot
import garbenex.lib.domain.GetFilteredPureDiaryItemListTask
import garbenex.lib.log.logger.L
import garbenex.lib.log.ui.LogViewModel
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.NetworkState
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import garbenex.lib.utils.util.SingleLiveEvent
import evvevex.lib.recyclerview.RecyclerViewBuilder

/**
 * Observer shared by several call sites; [kind] selects which captured pair of
 * [subject] and [argument] is handled.
 */
class SwitchingResourceObserver(val subject: Any?, val argument: Any?, val kind: Int) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (kind) {
            // The list is cast as nullable, so a null change is passed on with the captured params
            // rather than failing the cast.
            0 -> {
                // The filtering is GetFilteredPureDiaryItemListTask.onList.
                (argument as GetFilteredPureDiaryItemListTask).onList(
                    subject as GetFilteredPureDiaryItemListTask.EventParams,
                    @Suppress("UNCHECKED_CAST") (it as List<DiaryItem>?)
                )
            }
            1 -> {
                val moments = it as List<*>

                val self = subject as LogViewModel

                @Suppress("UNCHECKED_CAST") val mediator = argument as MediatorLiveData<Any?>
                // The load runs off the observer's thread: a LogListLoadRunnable gets the view
                // model, the mediator and the list, and runs on the model's executor.
                self.executor.execute(androidx.fragment.app.LogListLoadRunnable(self, 22, mediator, moments))
            }
            2 -> {
                val resource = it as Resource<*>
                val applicationContext = subject as Context
                val photoWorkerRequest = argument as OneTimeWorkRequest

                // The request is enqueued only on success; loading and error do nothing, and each
                // further success enqueues the same request again.
                if (resource.isSuccess) {
                    WorkManager.getInstance(applicationContext)
                            .enqueue(photoWorkerRequest)
                }
            }
            3 -> {
                val resource = it as Resource<Triple<List<DiaryItem>, DocumentSnapshot?, DocumentSnapshot?>>
                val self = subject as PageKeyedDiaryItemDataSource
                val callback = argument as PageKeyedDataSource.LoadInitialCallback<DocumentSnapshot, DiaryItem>

                L.d("loadInitial onComplete ${resource.status}")

                when (resource.status) {
                    Status.SUCCESS -> {   // 성공
                        L.d("SUCCESS")
                        // postValue hands the update to the main thread, so this works whatever
                        // thread delivers the resource.
                        self.networkState.postValue(NetworkState.LOADED)
                        self.initialLoadState.postValue(NetworkState.LOADED)
                        // first holds the page of items, second and third the previous and next
                        // page keys; data!! throws if a success carries no data.
                        callback.onResult(resource.data!!.first, resource.data?.second, resource.data?.third)
                    }
                    // Error and loading only log, so the initial callback gets no answer in these
                    // states.
                    Status.ERROR -> {   // 에러
                        L.d("ERROR")
                    }
                    Status.LOADING -> { // 로딩
                        L.d("LOADING")
                    }
                }
            }
            4 -> {
                val resource = it as Resource<Pair<List<DiaryItem>, DocumentSnapshot?>>
                val self = subject as PageKeyedDiaryItemDataSource
                val callback = argument as PageKeyedDataSource.LoadCallback<DocumentSnapshot, DiaryItem>

                when (resource.status) {
                    Status.SUCCESS -> {   // 성공
                        self.networkState.postValue(NetworkState.LOADED)
                        self.initialLoadState.postValue(NetworkState.LOADED)
                        // LoadCallback.onResult takes the items and the adjacent page key; every
                        // non-success state is ignored and the callback gets no answer.
                        callback.onResult(resource.data!!.first, resource.data?.second)
                    }
                    else -> {
                    }
                }
            }
            5 -> {
                val oneTimeObserver = subject as SingleLiveEvent<Any?>
                val observer = argument as Observer<Any?>
                // Delivers only the first change after a value was set.
                if (oneTimeObserver.pending.compareAndSet(true, false)) {
                    observer.onChanged(it)
                }
            }
            else -> {
                // moved into ReminderItemListFragment.onViewCreated
                Unit
            }
        }
    }
}
