package app.livedata

import androidx.lifecycle.MediatorLiveData
import garbenex.lib.utils.extension.postTripleIfReady
import kotlin.jvm.internal.Ref

/**
 * Stores a new source value in [updated] and re-emits the combined values.
 * [kind] tells which slot [updated] holds: A (0), B (1) or C (any other value);
 * the two other refs follow in A, B, C order.
 */
class CombineSourcesFunction(
    private val updated: Ref.ObjectRef<Any?>,
    private val firstOther: Ref.ObjectRef<Any?>,
    private val secondOther: Ref.ObjectRef<Any?>,
    private val mediator: MediatorLiveData<Triple<Any?, Any?, Any?>>,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Each branch first stores the value in its own ref, then passes all three refs in A, B, C
     * order.
     */
    override fun invoke(value: Any?) = when (kind) {
        0 -> {
            updated.element = value
            // Slot A: the updated ref is passed first.
            postTripleIfReady(updated, firstOther, secondOther, mediator)
        }
        1 -> {
            updated.element = value
            // Slot B: the updated ref goes between A and C.
            postTripleIfReady(firstOther, updated, secondOther, mediator)
        }
        else -> {
            updated.element = value
            postTripleIfReady(firstOther, secondOther, updated, mediator)
        }
    }
}
