package garbenex.lib.utils.eventbus

import garbenex.lib.log.logger.L
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.ReplaySubject

object RxBehaviorEventBus {
    /**
     * ReplaySubject keeps every event ever sent, so a new subscriber first receives all past
     * events for its key.
     */
    private val subject = ReplaySubject.create<RxEvent>()

    fun forEventKey(key: String): Observable<RxEvent> {
        return subject
            .filter { event -> event.key == key }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendEvent(event: RxEvent) {
        L.d("sendEvent : ${event.key} ${event.hasBeenHandled}")
        subject.onNext(event)
    }
}
