package garbenex.lib.utils.eventbus

import garbenex.lib.log.logger.L
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

object RxBehaviorEventBus {
    /**
     * One BehaviorSubject per key keeps only the latest event sent for that key, so a new
     * subscriber first receives the latest event for its key.
     */
    private val subjects = ConcurrentHashMap<String, BehaviorSubject<RxEvent>>()

    private fun subjectFor(key: String): BehaviorSubject<RxEvent> =
        subjects.getOrPut(key) { BehaviorSubject.create() }

    fun forEventKey(key: String): Observable<RxEvent> {
        return subjectFor(key)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendEvent(event: RxEvent) {
        L.d("sendEvent : ${event.key} ${event.hasBeenHandled}")
        subjectFor(event.key).onNext(event)
    }
}
