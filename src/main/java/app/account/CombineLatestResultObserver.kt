/*
 * Observes one of two Resource streams whose latest results are combined into a shared
 * MediatorLiveData, the two-source form of the same pattern. Index 0 marks the first position and
 * any other index marks the second. Each emission stores this stream's value or exception in lastA
 * and lastErrorA. It then passes the shared Ref boxes, ordered by index, to the pair helpers that
 * do the combining, while LOADING only logs and calls prevLoading.
 */
package app.account

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import garbenex.lib.domain.UseCase
import garbenex.lib.domain.prevLoading
import garbenex.lib.domain.closePairUseCase
import garbenex.lib.domain.closePairUseCaseWithErrorLog
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import kotlin.jvm.internal.Ref

/**
 * 2개의 UseCase 결과를 조합하여 하나의 결과로 만듬
 */
class CombineLatestResultObserver(
    private val tag: String,
    private val taskName: String,
    private val lastErrorA: Ref.ObjectRef<Exception?>,
    private val lastA: Ref.ObjectRef<Any?>,
    private val isLoading: Ref.BooleanRef,
    private val liveData: MediatorLiveData<Any?>,
    private val resultCount: Ref.IntRef,
    private val lastB: Ref.ObjectRef<Any?>,
    private val lastErrorB: Ref.ObjectRef<Exception?>,
    private val source: UseCase<*, *>,
    private val sourceB: UseCase<*, *>,
    private val index: Int
) : Observer<Any?> {
    
    /**
     * The value is cast unchecked to Resource inside with, so status, exception and data below are
     * read from the cast resource. A value that is not a Resource throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        // The index is fixed per instance, so a given observer takes the same branch on every
        // emission.
        when (index) {
            0 -> {
                with(value as Resource<Any?>) {
                    when (status) {
                        Status.LOADING -> {
                            L.i(message = "$tag $taskName LOADING")
                            prevLoading(isLoading, tag, liveData)
                        }


                        Status.ERROR -> {
                            L.e(message = "$tag $taskName ERROR")
                            // On error the exception is kept and the value cleared, so after this
                            // step this position holds an error and no value.
                            lastErrorA.element = exception
                            lastA.element = null
                            // At index 0 the boxes keep their natural order, A before B, for
                            // values and errors alike.
                            closePairUseCaseWithErrorLog(
                                isLoading,
                                resultCount,
                                lastA,
                                lastB,
                                tag,
                                liveData,
                                lastErrorA,
                                lastErrorB,
                                source,
                                sourceB
                            )
                        }


                        Status.SUCCESS -> {
                            L.i(message = "$tag $taskName SUCCESS")
                            // Success does the reverse: it clears the error and stores data, which
                            // may itself be null.
                            lastErrorA.element = null
                            lastA.element = data
                            closePairUseCase(
                                isLoading,
                                resultCount,
                                lastA,
                                lastB,
                                tag,
                                liveData,
                                lastErrorA,
                                lastErrorB,
                                source,
                                sourceB
                            )
                        }
                    }
                }
            }


            else -> {
                // Any index other than 0, not just 1, is treated as the second position.
                with(value as Resource<Any?>) {
                    when (status) {
                        Status.LOADING -> {
                            L.i(message = "$tag $taskName LOADING")
                            prevLoading(isLoading, tag, liveData)
                        }


                        Status.ERROR -> {
                            L.e(message = "$tag $taskName ERROR")
                            lastErrorA.element = exception
                            lastA.element = null
                            // The own boxes are passed second, lastB then lastA, while source and
                            // sourceB keep their order, so only the value and error boxes are
                            // swapped.
                            closePairUseCaseWithErrorLog(
                                isLoading,
                                resultCount,
                                lastB,
                                lastA,
                                tag,
                                liveData,
                                lastErrorB,
                                lastErrorA,
                                source,
                                sourceB
                            )
                        }


                        Status.SUCCESS -> {
                            L.i(message = "$tag $taskName SUCCESS")
                            lastErrorA.element = null
                            lastA.element = data
                            // This uses the same order as the error case, so this stream's success
                            // lands in the second position for the helper.
                            closePairUseCase(
                                isLoading,
                                resultCount,
                                lastB,
                                lastA,
                                tag,
                                liveData,
                                lastErrorB,
                                lastErrorA,
                                source,
                                sourceB
                            )
                        }
                    }
                }
            }
        }
    }
}
