/*
 * Combines two sources into a Pair: each call stores its value in its own Ref and emits only when
 * both the new value and the other Ref are non-null. Kinds 0 and 2 put the new value first; any
 * other kind puts it second.
 */
package app.account

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/** Stores the new value in [latest] and emits a pair once [other] holds a value too. */
class LatestPairFunction(val kind: Int, val mediator: MediatorLiveData<Pair<Any, Any?>?>, val latest: Ref.ObjectRef<Any?>, val other: Ref.ObjectRef<Any?>) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                latest.element = it
                // Storing before this return keeps an early value until the other side arrives;
                // with kind 0 feeding a and kind 1 feeding b, a=1 returns here, then b=2 emits
                // Pair(1, 2). A null value is stored too, so the other side's calls then return
                // early.
                val currentA = other.element ?: return
                if (it != null) {
                    mediator.value = Pair(it, currentA)
                }
            }
            1 -> {
                latest.element = it
                val currentB = other.element ?: return
                if (it != null) {
                    mediator.value = Pair(currentB, it)
                }
            }
            2 -> {
                latest.element = it
                val currentA = other.element ?: return
                if (it != null) {
                    mediator.value = Pair(it, currentA)
                }
            }
            else -> {
                latest.element = it
                val currentB = other.element ?: return
                if (it != null) {
                    mediator.value = Pair(currentB, it)
                }
            }
        }
    }
}
