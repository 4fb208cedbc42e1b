/*
 * Turns the repository's reminder list into a stream of success resources: doTask attaches a
 * forever observer to the repository LiveData and returns the shared result, and release detaches
 * that observer before the base release runs.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetReminderItemListTask : UseCase<Resource<List<ReminderItem>>, Unit>(Unit) {
    private val repository: ReminderItemRepository by inject()

    private var source: LiveData<List<ReminderItem>>? = null

    val result = createLiveData()

    val observer: Observer<List<ReminderItem>> = Observer { result.value = Resource.success(it) }

    override fun doTask(eventValue: Unit): LiveData<Resource<List<ReminderItem>>> {
        source = repository.getListAsLiveData().apply {
            observeForever(observer)
        }

        return result
    }

    override fun release() {
        // Uses ?. because source stays null if doTask never ran.
        source?.removeObserver(observer)

        super.release()
    }
}
