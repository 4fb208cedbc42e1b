/*
 * Broadcasts keyed events through one shared subject; each subscriber sees only the events
 * matching its key, delivered on the Android main thread.
 */
package garbenex.lib.utils.eventbus

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object RxEventBus {
    /**
     * A publish subject does not replay events sent before a subscription.
     */
    private val subject = PublishSubject.create<RxEvent>()

    fun forEventKey(key: String): Observable<RxEvent> {
        return subject
            .filter { event -> event.key == key }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendEvent(event: RxEvent) {
        subject.onNext(event)
    }
}
