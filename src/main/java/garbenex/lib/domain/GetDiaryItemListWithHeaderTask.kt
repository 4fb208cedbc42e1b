/*
 * Starts a repository load for the given update key and observes the resulting source through a
 * list observer built with this task. Callers get back the shared liveData.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.account.ListFunctionObserver
import app.callbacks.CallbackDispatcher

import com.miretra.diary.data.repository.diary.DiaryItemRepository

import garbenex.lib.utils.resource.Resource

import org.koin.core.component.inject

/**
 * UseCase 에 대해 호출하면, 처리되고 공유하는 LiveData에 접근 할 수 있다.
 */
class GetDiaryItemListWithHeaderTask(initValue: Long) : UseCase<Resource<List<Any>>, Long>(initValue) {
    private val repository: DiaryItemRepository by inject()

    val liveData: MutableLiveData<Resource<List<Any>>> = createLiveData()

    private var removeSourceObserver: (() -> Unit)? = null

    override fun doTask(eventValue: Long): LiveData<Resource<List<Any>>> {
        // Detaches the observer from the previous call's source, so only the latest source stays
        // observed.
        removeSourceObserver?.invoke()
        val source = repository.getListAsLiveDataWithRemote(eventValue)
        // The dispatcher is built with this task, and a new observer is created on every call.
        val observer = ListFunctionObserver(CallbackDispatcher(this, 9))
        source.observeForever(observer)
        removeSourceObserver = { source.removeObserver(observer) }

        return liveData
    }
}
