package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.livedata.FunctionObserver
import kotlin.jvm.internal.Ref

/**
 * concatOnceWith — A 의 값 하나를 받으면 A 를 떼어내고, 그 값을 기억한 뒤 B 를 붙인다.
 * kind 0 = [ConcatObserverAdapter] 로 B 를 구독 / 그 밖 = [FunctionObserver] 로 B 를 구독.
 */
class ConcatOnceSourceHandler(
    private val mediator: MediatorLiveData<Any?>,
    private val sourceA: LiveData<Any?>,
    private val lastA: Ref.ObjectRef<Any?>,
    private val sourceB: LiveData<Any?>,
    private val lastB: Ref.ObjectRef<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(nextA: Any?) {
        when (kind) {
            0 -> {
                // Detaching A first means only the first A value is kept; later A values never
                // reach this handler.
                mediator.removeSource(sourceA)
                // lastA is set before B is attached because addSource can deliver B's current
                // value at once, and PairEmitter reads lastA then.
                lastA.element = nextA
                val onB = PairEmitter(
                    mediator = mediator,
                    source = sourceB,
                    lastB = lastB,
                    lastA = lastA,
                    kind = 0,
                )
                mediator.addSource(sourceB, ConcatObserverAdapter(onB))
            }

            else -> {
                mediator.removeSource(sourceA)
                lastA.element = nextA
                val onB = PairEmitter(
                    mediator = mediator,
                    source = sourceB,
                    lastB = lastB,
                    lastA = lastA,
                    kind = 1,
                )
                mediator.addSource(sourceB, FunctionObserver(onB))
            }
        }
    }
}
