/*
 * Folds one Resource emitted by one of two paired tasks into merge state that both sides share
 * through Ref boxes. That state is the loading flag, the result count, each side's last data and
 * last error, and the MediatorLiveData result. LOADING only passes through the loading helper.
 * ERROR and SUCCESS first record this side's outcome, then pass both sides' state to a shared
 * closing helper.
 */
package app.account

import androidx.lifecycle.MediatorLiveData
import garbenex.lib.domain.prevPairLoadingLoggingOnly
import garbenex.lib.domain.closePairUseCaseClearError
import garbenex.lib.domain.closePairUseCaseClearErrorWithErrorLog
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import kotlin.jvm.internal.Ref

/**
 * Mode 0 tracks task A. Any other mode tracks task B: the "A" fields then hold B's refs
 * and the "B" fields hold A's, so the pair is swapped back when calling the shared helpers.
 */
class ResourceMerger(
        private val tag: String,
        private val taskName: String,
        private val lastErrorA: Ref.ObjectRef<Exception?>,
        private val lastA: Ref.ObjectRef<Any?>,
        private val isLoading: Ref.BooleanRef,
        private val result: MediatorLiveData<*>,
        private val resultCount: Ref.IntRef,
        private val lastB: Ref.ObjectRef<Any?>,
        private val lastErrorB: Ref.ObjectRef<Exception?>,
        private val mode: Int,
)  : (Resource<*>) -> Unit {
    override fun invoke(it: Resource<*>) {
        when (it.status) {
            Status.LOADING -> {
                L.i("$tag $taskName LOADING")
                // Loading leaves this side's stored data and error untouched.
                prevPairLoadingLoggingOnly(isLoading, tag, result)
            }
            Status.ERROR -> {
                L.e("$tag $taskName ERROR")

                // An error drops this side's previous data, so only the error stays recorded for
                // it.
                lastErrorA.element = it.exception
                lastA.element = null
                if (mode == 0) {
                    closePairUseCaseClearErrorWithErrorLog(isLoading, resultCount, lastA,lastB, tag, result, lastErrorA,lastErrorB)
                } else {
                    // Swap example: in mode 1, lastA holds task B's data, so passing lastB then
                    // lastA gives the helper task A's data first. That is the same order mode 0
                    // uses.
                    closePairUseCaseClearErrorWithErrorLog(isLoading, resultCount, lastB,lastA, tag, result, lastErrorB,lastErrorA)
                }
            }
            Status.SUCCESS -> {
                L.i("$tag $taskName SUCCESS")
                // Success clears this side's earlier error before storing the new data.
                lastErrorA.element = null
                lastA.element = it.data
                if (mode == 0) {
                    closePairUseCaseClearError(isLoading, resultCount, lastA,lastB, tag, result, lastErrorA,lastErrorB)
                } else {
                    closePairUseCaseClearError(isLoading, resultCount, lastB,lastA, tag, result, lastErrorB,lastErrorA)
                }
            }
        }
    }
}
