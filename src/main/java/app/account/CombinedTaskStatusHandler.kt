/*
 * Records one Resource update for one of three tasks, then hands six Refs, the shared loading
 * flag, the result counter and the mediator to a settle helper. valueSlot1 and errorSlot1 are the
 * only Refs this handler writes; the other four are only passed on. So the helper sees all three
 * results only if the handlers for the three tasks are built over the same Ref objects. After an
 * error or a success, the written pair holds a value or an error, not both. Loading writes nothing
 * and goes only to prevLoadingLoggingOnly.
 */
package app.account

import app.text.concatFour
import androidx.lifecycle.MediatorLiveData
import garbenex.lib.domain.prevLoadingLoggingOnly
import garbenex.lib.domain.settleTripleNoRelease
import garbenex.lib.domain.settleTripleNoReleaseWithErrorLog
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import kotlin.jvm.internal.Ref

/**
 * 세 작업(A/B/C)의 결과를 하나의 [MediatorLiveData] 로 모으는 람다.
 * kind 0 = B 의 결과 / 1 = C 의 결과 / 그 밖 = A 의 결과를 받는다.
 * valueSlot1/errorSlot1 은 이 작업의 값/에러, 나머지 슬롯은 다른 두 작업의 것이다.
 */
class CombinedTaskStatusHandler(
    private val tag: String,
    private val taskName: String,
    private val errorSlot1: Ref.ObjectRef<Any?>,
    private val valueSlot1: Ref.ObjectRef<Any?>,
    private val loading: Ref.BooleanRef,
    private val mediator: MediatorLiveData<Any?>,
    private val resultCount: Ref.IntRef,
    private val valueSlot2: Ref.ObjectRef<Any?>,
    private val valueSlot3: Ref.ObjectRef<Any?>,
    private val errorSlot2: Ref.ObjectRef<Any?>,
    private val errorSlot3: Ref.ObjectRef<Any?>,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Each branch casts to Resource, which throws for null or any other type.
     */
    override fun invoke(anyResource: Any?) {
        // The branches differ only in where this task's Refs sit among the helper's positions:
        // second for kind 0, third for kind 1, first otherwise. valueSlot2 always comes before
        // valueSlot3, and each errorSlotN sits in the same position as its valueSlotN. Example:
        // with Refs a, b, c for tasks A, B, C, the kind 0 handler has valueSlot1 = b and needs
        // valueSlot2 = a and valueSlot3 = c so the helper sees a, b, c.
        when (kind) {
            0 -> {
                val resource = anyResource as Resource<*>
                when (resource.status) {
                    Status.LOADING -> {
                        L.i(concatFour(tag, " ", taskName, " LOADING"))
                        // No slot changes and resultCount is not passed, so a loading update is
                        // not counted as a result here.
                        prevLoadingLoggingOnly(loading, tag, mediator)
                    }

                    Status.ERROR -> {
                        L.e(concatFour(tag, " ", taskName, " ERROR"))
                        // The value slot is cleared together with storing the error, so an earlier
                        // success of this task is not settled next to its later failure.
                        errorSlot1.element = resource.exception
                        valueSlot1.element = null
                        // Same Refs in the same order as the success call below; only the helper
                        // differs.
                        settleTripleNoReleaseWithErrorLog(
                            loading = loading,
                            resultCount = resultCount,
                            value1 = valueSlot2,
                            value2 = valueSlot1,
                            value3 = valueSlot3,
                            tag = tag,
                            mediator = mediator,
                            error1 = errorSlot2,
                            error2 = errorSlot1,
                            error3 = errorSlot3,
                        )
                    }

                    Status.SUCCESS -> {
                        L.i(concatFour(tag, " ", taskName, " SUCCESS"))
                        // Clearing the error lets a later success replace an earlier failure; a
                        // SUCCESS with null data leaves both slots null.
                        errorSlot1.element = null
                        valueSlot1.element = resource.data
                        settleTripleNoRelease(
                            loading = loading,
                            resultCount = resultCount,
                            value1 = valueSlot2,
                            value2 = valueSlot1,
                            value3 = valueSlot3,
                            tag = tag,
                            mediator = mediator,
                            error1 = errorSlot2,
                            error2 = errorSlot1,
                            error3 = errorSlot3,
                        )
                    }
                }
            }

            1 -> {
                val resource = anyResource as Resource<*>
                when (resource.status) {
                    Status.LOADING -> {
                        L.i(concatFour(tag, " ", taskName, " LOADING"))
                        prevLoadingLoggingOnly(loading, tag, mediator)
                    }

                    Status.ERROR -> {
                        L.e(concatFour(tag, " ", taskName, " ERROR"))
                        // resource.exception is stored as is, so errorSlot1 holds whatever the
                        // Resource carried.
                        errorSlot1.element = resource.exception
                        valueSlot1.element = null
                        // Example: an ERROR e leaves errorSlot1 = e and valueSlot1 = null, which
                        // the helper receives as error3 and value3.
                        settleTripleNoReleaseWithErrorLog(
                            loading = loading,
                            resultCount = resultCount,
                            value1 = valueSlot2,
                            value2 = valueSlot3,
                            value3 = valueSlot1,
                            tag = tag,
                            mediator = mediator,
                            error1 = errorSlot2,
                            error2 = errorSlot3,
                            error3 = errorSlot1,
                        )
                    }

                    Status.SUCCESS -> {
                        L.i(concatFour(tag, " ", taskName, " SUCCESS"))
                        errorSlot1.element = null
                        valueSlot1.element = resource.data
                        settleTripleNoRelease(
                            loading = loading,
                            resultCount = resultCount,
                            value1 = valueSlot2,
                            value2 = valueSlot3,
                            value3 = valueSlot1,
                            tag = tag,
                            mediator = mediator,
                            error1 = errorSlot2,
                            error2 = errorSlot3,
                            error3 = errorSlot1,
                        )
                    }
                }
            }

            else -> {
                // Any kind other than 0 or 1, including negative values, takes this branch.
                val resource = anyResource as Resource<*>
                when (resource.status) {
                    Status.LOADING -> {
                        L.i(concatFour(tag, " ", taskName, " LOADING"))
                        prevLoadingLoggingOnly(loading, tag, mediator)
                    }

                    Status.ERROR -> {
                        L.e(concatFour(tag, " ", taskName, " ERROR"))
                        errorSlot1.element = resource.exception
                        valueSlot1.element = null
                        settleTripleNoReleaseWithErrorLog(
                            loading = loading,
                            resultCount = resultCount,
                            value1 = valueSlot1,
                            value2 = valueSlot2,
                            value3 = valueSlot3,
                            tag = tag,
                            mediator = mediator,
                            error1 = errorSlot1,
                            error2 = errorSlot2,
                            error3 = errorSlot3,
                        )
                    }

                    Status.SUCCESS -> {
                        L.i(concatFour(tag, " ", taskName, " SUCCESS"))
                        errorSlot1.element = null
                        // resource.data is stored as is, whatever its type, and the helper
                        // receives it as value1.
                        valueSlot1.element = resource.data
                        settleTripleNoRelease(
                            loading = loading,
                            resultCount = resultCount,
                            value1 = valueSlot1,
                            value2 = valueSlot2,
                            value3 = valueSlot3,
                            tag = tag,
                            mediator = mediator,
                            error1 = errorSlot1,
                            error2 = errorSlot2,
                            error3 = errorSlot3,
                        )
                    }
                }
            }
        }
    }
}
