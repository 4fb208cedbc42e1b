/*
 * Handles a UseCase in two modes. Kind 0 logs each result by status, passes successful or plain
 * values to UseCase.logSuccess and returns Unit. Any other kind starts the task only when no
 * LiveData is cached and returns the cached one. The starting mode attaches a kind 0 handler as a
 * forever observer, so every later result of that LiveData goes through the logging mode.
 */
package app.account

import app.text.appendTextsAndGet
import app.text.concatTwo
import garbenex.lib.domain.UseCase
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource

/**
 * [UseCase] 의 결과 처리 람다.
 * kind 0 = 결과를 받아 로그를 남기고 [UseCase.logSuccess] 로 넘긴다 /
 * 그 밖 = 캐시된 LiveData 가 없으면 [UseCase.doTask] 로 만들어 두고 결과를 구독한 뒤 돌려준다.
 */
class UseCaseResultHandler(
    private val useCase: UseCase<Any?, Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        return when (kind) {
            0 -> {
                val value = result
                if (value is Resource<*>) {
                    val resource = value
                    when {
                        resource.isSuccess() -> {
                            L.i(concatTwo(useCase.tag, " SUCCESS ++++++++++++++++++++"))
                            UseCase.logSuccess(useCase, value, resource.data)
                            L.i(appendTextsAndGet(StringBuilder(), useCase.tag, " SUCCESS --------------------"))
                        }

                        resource.isLoading() -> {
                            L.d(useCase.tag.toString())
                        }

                        resource.isError() -> {
                            L.e(useCase.tag + " ERROR  ----> result Resource ERROR " + resource.exception)
                        }

                        else -> {
                            L.d(useCase.tag + " UNKNOWN RESULT TYPE " + value)
                        }
                    }
                } else {
                    // A non-Resource result is passed as both the result and the data.
                    UseCase.logSuccess(useCase, value, value)
                }
                Unit
            }

            else -> {
                val inRoot = result
                val locals = useCase
                var existing = locals.cachedLiveData
                // While cachedLiveData is set, the input is ignored: a second call with a
                // different argument returns the first LiveData without calling doTask. A null
                // from doTask leaves the cache empty, so the next call runs doTask again.
                if (existing == null) {
                    val tag = locals.tag
                    L.d(tag + " --> doTask +++ with : " + inRoot)
                    existing = locals.doTask(inRoot)
                    L.d(concatTwo(tag, " --> doTask ---"))
                    locals.cachedLiveData = existing
                    existing?.observeForever(UseCaseResultObserver(UseCaseResultHandler(locals, 0)))
                }
                existing
            }
        }
    }
}
