/*
 * Handles one of three Resource streams whose latest results are combined into a shared
 * MediatorLiveData. Each instance is built with an index that names its position. On every
 * emission it records its own value or exception in the lastA and lastErrorA boxes. It then hands
 * all the shared boxes, reordered by index, to the triple helpers, which do the combining.
 * Loading, the running count and the stored values live in Ref boxes, so any holder of the same
 * boxes sees the writes made here.
 */
package app.account

import androidx.lifecycle.MediatorLiveData
import garbenex.lib.domain.UseCase
import garbenex.lib.domain.prevTripleLoading
import garbenex.lib.domain.closeTripleUseCase
import garbenex.lib.domain.closeTripleUseCaseWithErrorLog
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import kotlin.jvm.internal.Ref

/**
 * 3개의 UseCase 결과를 조합하여 하나의 결과로 만듬
 */
class CombineLatestResultHandler(
    private val tag: String,
    private val taskName: String,
    private val lastErrorA: Ref.ObjectRef<Exception?>,
    private val lastA: Ref.ObjectRef<Any?>,
    private val isLoading: Ref.BooleanRef,
    private val liveData: MediatorLiveData<Any?>,
    private val resultCount: Ref.IntRef,
    private val lastB: Ref.ObjectRef<Any?>,
    private val lastC: Ref.ObjectRef<Any?>,
    private val lastErrorB: Ref.ObjectRef<Exception?>,
    private val lastErrorC: Ref.ObjectRef<Exception?>,
    private val source: UseCase<*, *>,
    private val sourceB: UseCase<*, *>,
    private val sourceC: UseCase<*, *>,
    private val index: Int
) : (Any?) -> Unit {
    
    /**
     * The argument is cast unchecked to Resource, so anything else throws ClassCastException. The
     * index decides only the order in which the value boxes and error boxes are passed on.
     */
    override operator fun invoke(p1: Any?) {
        var resource: Resource<Any?>
        // Index 0 puts this handler's boxes first and 1 puts them second. Any other value, such as
        // 2 or 7, puts them third.
        when (index) {
            0 -> {
                resource = p1 as Resource<Any?>
                when (resource.status) {
                    // A LOADING from any of the three sources makes the same prevTripleLoading
                    // call.
                    Status.LOADING -> {
                        L.i(message = "$tag $taskName LOADING")
                        prevTripleLoading(isLoading, tag, liveData)
                    }

                    // ERROR and SUCCESS write only this handler's own boxes before the helper
                    // call, and isLoading and resultCount are passed through untouched.
                    Status.ERROR -> {
                        L.e(message = "$tag $taskName ERROR")
                        // On error the exception is kept and the value cleared, so after this step
                        // this position holds an error and no value.
                        lastErrorA.element = resource.exception
                        lastA.element = null
                        // The value boxes, the error boxes and the three sources all go in the
                        // same order, A, B, C. At index 0 that order is unchanged.
                        closeTripleUseCaseWithErrorLog(
                            isLoading,
                            resultCount,
                            lastA,
                            lastB,
                            lastC,
                            tag,
                            liveData,
                            lastErrorA,
                            lastErrorB,
                            lastErrorC,
                            source,
                            sourceB,
                            sourceC
                        )
                    }

                    Status.SUCCESS -> {
                        L.i(message = "$tag $taskName SUCCESS")
                        // Success clears the stored exception before storing the data, so the
                        // error box holds null again once this position succeeds after a failure.
                        lastErrorA.element = null
                        lastA.element = resource.data
                        closeTripleUseCase(
                            isLoading,
                            resultCount,
                            lastA,
                            lastB,
                            lastC,
                            tag,
                            liveData,
                            lastErrorA,
                            lastErrorB,
                            lastErrorC,
                            source,
                            sourceB,
                            sourceC
                        )
                    }
                }
            }

            // Index 1 runs the same three cases, and only the argument order differs.
            1 -> {
                resource = p1 as Resource<Any?>
                when (resource.status) {
                    Status.LOADING -> {
                        L.i(message = "$tag $taskName LOADING")
                        prevTripleLoading(isLoading, tag, liveData)
                    }

                    Status.ERROR -> {
                        L.e(message = "$tag $taskName ERROR")
                        lastErrorA.element = resource.exception
                        lastA.element = null
                        // Here the own boxes go second, as lastB, lastA, lastC. The sources stay
                        // in the order source, sourceB, sourceC.
                        closeTripleUseCaseWithErrorLog(
                            isLoading,
                            resultCount,
                            lastB,
                            lastA,
                            lastC,
                            tag,
                            liveData,
                            lastErrorB,
                            lastErrorA,
                            lastErrorC,
                            source,
                            sourceB,
                            sourceC
                        )
                    }

                    Status.SUCCESS -> {
                        L.i(message = "$tag $taskName SUCCESS")
                        lastErrorA.element = null
                        lastA.element = resource.data
                        // This uses the same reordering as the error case, so the success value
                        // reaches the helper in the second position.
                        closeTripleUseCase(
                            isLoading,
                            resultCount,
                            lastB,
                            lastA,
                            lastC,
                            tag,
                            liveData,
                            lastErrorB,
                            lastErrorA,
                            lastErrorC,
                            source,
                            sourceB,
                            sourceC
                        )
                    }
                }
            }

            else -> {
                // Any index other than 0 or 1 lands here and treats this handler as the third
                // position.
                resource = p1 as Resource<Any?>
                when (resource.status) {
                    Status.LOADING -> {
                        L.i(message = "$tag $taskName LOADING")
                        prevTripleLoading(isLoading, tag, liveData)
                    }

                    Status.ERROR -> {
                        L.e(message = "$tag $taskName ERROR")
                        lastErrorA.element = resource.exception
                        lastA.element = null
                        // The own boxes move last, as lastB, lastC, lastA and lastErrorB,
                        // lastErrorC, lastErrorA.
                        closeTripleUseCaseWithErrorLog(
                            isLoading,
                            resultCount,
                            lastB,
                            lastC,
                            lastA,
                            tag,
                            liveData,
                            lastErrorB,
                            lastErrorC,
                            lastErrorA,
                            source,
                            sourceB,
                            sourceC
                        )
                    }

                    Status.SUCCESS -> {
                        L.i(message = "$tag $taskName SUCCESS")
                        lastErrorA.element = null
                        lastA.element = resource.data
                        // Matching the error case keeps the value and the error for this source in
                        // the same third position.
                        closeTripleUseCase(
                            isLoading,
                            resultCount,
                            lastB,
                            lastC,
                            lastA,
                            tag,
                            liveData,
                            lastErrorB,
                            lastErrorC,
                            lastErrorA,
                            source,
                            sourceB,
                            sourceC
                        )
                    }
                }
            }
        }
    }
}
