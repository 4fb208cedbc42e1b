/*
 * LiveData that carries consumable events; update posts from any thread, and observers on the main
 * thread see only the latest value posted.
 */
package garbenex.lib.utils.eventbus

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class EventLiveData(mSubject: String) : LiveData<ConsumableEvent>() {
    override fun removeObserver(observer: Observer<in ConsumableEvent>) {
        super.removeObserver(observer)
        hasObservers()
    }

    fun update(obj: ConsumableEvent) {
        postValue(obj)
    }
}
