/*
 * Passes only event bus events whose key equals the given key and that have not yet been marked
 * handled.
 */
package diary.events

import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Predicate

class KeyMatchPredicate(private val key: String) : Predicate<RxEvent> {

    override fun test(event: RxEvent): Boolean {
        return event.key == key && !event.hasBeenHandled
    }
}
