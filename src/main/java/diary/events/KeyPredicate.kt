/*
 * Passes event bus events whose key equals the given key, whether or not they have already been
 * handled.
 */
package diary.events

import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Predicate

class KeyPredicate(
    private val key: String
) : Predicate<RxEvent> {

    override fun test(t: RxEvent): Boolean {
        return t.key == key
    }
}
