package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/**
 * B 의 값 하나를 받으면 B 를 떼어내고, A 의 마지막 값과 함께 [Pair] 로 내보낸다.
 * 두 값 중 하나라도 null 이면 내보내지 않는다.
 */
class PairEmitter(
    private val mediator: MediatorLiveData<Any?>,
    private val source: LiveData<Any?>,
    private val lastB: Ref.ObjectRef<Any?>,
    private val lastA: Ref.ObjectRef<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(nextB: Any?) {
        when (kind) {
            0 -> {
                // B is detached before anything else, so at most one B value is ever used. A null
                // A or B still detaches B, and no pair is ever emitted.
                mediator.removeSource(source)
                lastB.element = nextB
                val pa = lastA.element
                val pb = lastB.element
                if (pa != null && pb != null) {
                    mediator.setValue(Pair(pa, pb))
                }
            }

            else -> {
                mediator.removeSource(source)
                lastB.element = nextB
                val pa = lastA.element
                val pb = lastB.element
                if (pa != null && pb != null) {
                    mediator.setValue(Pair(pa, pb))
                }
            }
        }
    }
}
