package garbenex.lib.utils.extension

import androidx.lifecycle.MediatorLiveData

import kotlin.jvm.internal.Ref

/**
 * Sets the triple of the three latest values once all of them are non-null, like
 * [combineLatestWith] for three sources; a null in any slot holds back output.
 */
fun postTripleIfReady(
    a: Ref.ObjectRef<Any?>,
    b: Ref.ObjectRef<Any?>,
    c: Ref.ObjectRef<Any?>,
    mediator: MediatorLiveData<Triple<Any?, Any?, Any?>>,
) {
    val first = a.element
    val second = b.element
    val third = c.element
    if (first != null && second != null && third != null) {
        mediator.value = Triple(first, second, third)
    }
}
