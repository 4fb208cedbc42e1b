/*
 * Observes one use case's Resource stream and forwards a success value to a second use case as an
 * event. Loading is only logged. On error the source is released and the error callback runs, and
 * no event is sent.
 */
package app.account

import androidx.lifecycle.Observer
import garbenex.lib.domain.UseCase
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status

/**
 * 두 UseCase 결과를 체이닝 처리하는 Observer
 * sourceUseCase 결과를 targetUseCase 에 전달
 */
class ChainedResultObserver(
    private val sourceUseCase: UseCase<*, *>,
    private val targetUseCase: UseCase<*, Any?>,
    private val onSuccessCallback: ((Resource<Any>) -> Unit)?,
    private val onErrorCallback: (() -> Unit)?,
    private val manipulateResultCallback: ((Resource<Any>) -> Any?)?
) : Observer<Resource<Any>> {
    
    override fun onChanged(resource: Resource<Any>) {
        // Nesting the two receivers lets eventValue and sendEvent resolve against the use cases.
        // targetUseCase is the innermost receiver, so it is tried first.
        with(receiver = sourceUseCase) {
            with(receiver = targetUseCase) {
                when (resource.status) {
                    Status.LOADING -> {
                        L.d(message = "LOADING ")
                    }

                    Status.SUCCESS -> {
                        sourceUseCase.release()
                        onSuccessCallback?.invoke(resource)
                        // The first non-null value wins: the manipulate callback's result, then
                        // eventValue, then resource.data. If all three are null, the !! throws
                        // before sendEvent, so nothing is sent.
                        val resultData =
                            manipulateResultCallback?.invoke(resource)             // 외부에서 결과값을 조절할게 있으면
                                ?: eventValue                                         // value 이벤트 값 처리
                                ?: resource.data!!
                        sendEvent(event = resultData)                         // 결과값 배출
                    }

                    Status.ERROR -> {
                        // Both terminal statuses release the source before any callback runs,
                        // while LOADING leaves the source untouched.
                        sourceUseCase.release()
                        onErrorCallback?.invoke()                                  // 에러 콜백 배출
                        L.e(message = "ERROR")
                    }
                }
            }
        }
    }
}
