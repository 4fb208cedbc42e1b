/*
 * Folds each Resource update, treated as the B side, into target as a Pair with the latest A
 * value. lastA is only read here, so the code that fills it shares that Ref with this observer.
 * Successes store their data in lastB and emit once both Refs are non-null. Errors are forwarded
 * at once, and loading is only logged.
 */
package app.account

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.UnknownException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import kotlin.jvm.internal.Ref

class CombinedResourceObserver2(
    private val kind: Int,
    private val target: MediatorLiveData<Any?>,
    private val lastB: Ref.ObjectRef<Any?>,
    private val lastA: Ref.ObjectRef<Any?>,
) : Observer<Resource<Any?>> {
    override fun onChanged(value: Resource<Any?>) {
        // Kind 0 and every other kind run the same steps below, so kind does not change the
        // outcome.
        when (kind) {
            0 -> {
                when ((value as Resource<*>).status) {
                    Status.LOADING -> {
                        L.d("LOADING ")
                    }

                    Status.ERROR -> {
                        L.e("ERROR")
                        // The emitted error carries a new UnknownException rather than
                        // value.exception, and its Pair may hold nulls, e.g. (null, null) if
                        // neither Ref has been filled yet.
                        target.value = Resource.error(
                            UnknownException(),
                            Pair<Any?, Any?>(first = lastA.element, second = lastB.element),
                        )
                    }

                    Status.SUCCESS -> {
                        lastB.element = value.data
                        val pa = lastA.element
                        val pb = lastB.element
                        // Example: lastA holds "a"; a success with null data leaves lastB null and
                        // emits nothing, and a later success with "b" emits Pair("a", "b").
                        if (pa != null && pb != null) {
                            target.value = Resource.success(Pair(pa, pb))
                        }
                    }
                }
            }

            else -> {
                when ((value as Resource<*>).status) {
                    Status.LOADING -> {
                        L.d("LOADING ")
                    }

                    Status.ERROR -> {
                        L.e("ERROR")
                        target.value = Resource.error(
                            UnknownException(),
                            Pair<Any?, Any?>(first = lastA.element, second = lastB.element),
                        )
                    }

                    Status.SUCCESS -> {
                        lastB.element = value.data
                        val pa = lastA.element
                        val pb = lastB.element
                        if (pa != null && pb != null) {
                            target.value = Resource.success(Pair(pa, pb))
                        }
                    }
                }
            }
        }
    }
}
