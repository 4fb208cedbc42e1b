/*
 * Chains two resource sources into one MediatorLiveData: it mirrors the first source's loading and
 * error states, and on success stores the data in lastA and then observes the second source once
 * through CombinedResourceObserver2, which gets the same mediator and the shared Refs lastB and
 * lastA. kind decides how secondSource is read: 0 reads it as a LiveData, any other value as a
 * UseCase.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import garbenex.lib.domain.UseCase
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.observeResultOnce
import garbenex.lib.utils.internal.UnknownException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import kotlin.jvm.internal.Ref

/** Observes the first resource and, once it succeeds, waits for the second one. */
class CombinedResourceObserver(val lastA: Ref.ObjectRef<Any?>, val secondSource: Any, val mediator: MediatorLiveData<Any?>, val lastB: Ref.ObjectRef<Any?>, val kind: Int) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        // If the value is not a Resource, null included, this cast throws.
        val resource = it as Resource<*>
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val addAuthLiveData = secondSource as LiveData<Resource<Any?>>

                when (resource.status) {
                    Status.LOADING -> {
                        L.d("LOADING ")
                        mediator.value = Resource.loading(null)
                    }
                    Status.ERROR -> {
                        L.e("ERROR")
                        // The error carries the last data of both stages as a Pair, so observers
                        // can still use what was loaded before; UnknownException is used whatever
                        // the cause.
                        mediator.value = Resource.error(UnknownException(), Pair(lastA.element, lastB.element))
                    }
                    Status.SUCCESS -> {
                        // Stored before the second source is observed, so lastA already holds this
                        // result when that observer runs.
                        lastA.element = resource.data
                        addAuthLiveData.observeResultOnce(CombinedResourceObserver2(0, mediator, lastB, lastA))
                    }
                }
            }
            else -> {
                val combinedUseCase = secondSource as UseCase<Resource<Any?>, *>

                when (resource.status) {
                    Status.LOADING -> {
                        L.d("LOADING ")
                        mediator.value = Resource.loading(null)
                    }
                    Status.ERROR -> {
                        L.e("ERROR")
                        mediator.value = Resource.error(UnknownException(), Pair(lastA.element, lastB.element))
                    }
                    Status.SUCCESS -> {
                        lastA.element = resource.data
                        combinedUseCase.observeResultOnce(CombinedResourceObserver2(1, mediator, lastB, lastA))
                    }
                }
            }
        }
    }
}
