@file:Suppress("UNCHECKED_CAST")

package garbenex.lib.domain

import androidx.lifecycle.MediatorLiveData

import kotlin.jvm.internal.Ref

/*
 * Names used by the combining callbacks in app.account (CombineLatestResultObserver,
 * CombineLatestResultHandler, CombinedTaskStatusHandler, ResourceMerger) for the pair/triple
 * helpers of UseCaseExt.kt. Each one forwards to its helper there; the error refs only ever hold
 * a Resource's exception, so they are passed on as Exception refs.
 */

/* ------------------------- pair ------------------------*/

/** [prevLoading]: 첫 loading 만 한 번 전달한다. */
fun beginPairLoading(isLoading: Ref.BooleanRef, tag: String?, liveData: MediatorLiveData<*>) =
    prevLoading(isLoading, tag, liveData)

/** [prevPairLoadingLoggingOnly] */
fun beginPairLoadingLogged(isLoading: Ref.BooleanRef, tag: String?, liveData: MediatorLiveData<*>) =
    prevPairLoadingLoggingOnly(isLoading, tag, liveData)

/** [closePairUseCase]: emits once both results are in, then releases both use cases and resets. */
fun settlePair(
    isLoading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    liveData: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Any?>,
    errB: Ref.ObjectRef<Any?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
) = closePairUseCase(
    isLoading, resultCount, dataA, dataB, tag, liveData,
    errA as Ref.ObjectRef<Exception?>, errB as Ref.ObjectRef<Exception?>,
    usecaseA, usecaseB,
)

/** [closePairUseCaseWithErrorLog] */
fun settlePairWithErrorLog(
    isLoading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    liveData: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Any?>,
    errB: Ref.ObjectRef<Any?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
) = closePairUseCaseWithErrorLog(
    isLoading, resultCount, dataA, dataB, tag, liveData,
    errA as Ref.ObjectRef<Exception?>, errB as Ref.ObjectRef<Exception?>,
    usecaseA, usecaseB,
)

/** [closePairUseCaseClearError]: keeps emitting after the first two results; errors are cleared after a success. */
fun settlePairClear(
    isLoading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    liveData: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
) = closePairUseCaseClearError(isLoading, resultCount, dataA, dataB, tag, liveData, errA, errB)

/** [closePairUseCaseClearErrorWithErrorLog] */
fun settlePairClearWithError(
    isLoading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    liveData: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
) = closePairUseCaseClearErrorWithErrorLog(isLoading, resultCount, dataA, dataB, tag, liveData, errA, errB)

/* ------------------------- triple ------------------------*/

/** [prevTripleLoading]: 첫 loading 만 한 번 전달한다. */
fun beginTripleLoading(isLoading: Ref.BooleanRef, tag: String?, liveData: MediatorLiveData<*>) =
    prevTripleLoading(isLoading, tag, liveData)

/** [prevLoadingLoggingOnly] */
fun beginTripleLoadingLogged(loading: Ref.BooleanRef, tag: String?, mediator: MediatorLiveData<*>) =
    prevLoadingLoggingOnly(loading, tag, mediator)

/** [closeTripleUseCase]: emits once all three results are in, then releases the use cases and resets. */
fun settleTriple(
    isLoading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    dataC: Ref.ObjectRef<Any?>,
    tag: String?,
    liveData: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Any?>,
    errB: Ref.ObjectRef<Any?>,
    errC: Ref.ObjectRef<Any?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
    usecaseC: UseCase<*, *>,
) = closeTripleUseCase(
    isLoading, resultCount, dataA, dataB, dataC, tag, liveData,
    errA as Ref.ObjectRef<Exception?>, errB as Ref.ObjectRef<Exception?>, errC as Ref.ObjectRef<Exception?>,
    usecaseA, usecaseB, usecaseC,
)

/** [closeTripleUseCaseWithErrorLog] */
fun settleTripleWithErrorLog(
    isLoading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    dataC: Ref.ObjectRef<Any?>,
    tag: String?,
    liveData: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Any?>,
    errB: Ref.ObjectRef<Any?>,
    errC: Ref.ObjectRef<Any?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
    usecaseC: UseCase<*, *>,
) = closeTripleUseCaseWithErrorLog(
    isLoading, resultCount, dataA, dataB, dataC, tag, liveData,
    errA as Ref.ObjectRef<Exception?>, errB as Ref.ObjectRef<Exception?>, errC as Ref.ObjectRef<Exception?>,
    usecaseA, usecaseB, usecaseC,
)

/** [closeTripleUseCaseNotRelease]: keeps emitting after the first three results; nothing is reset. */
fun settleTripleNoRelease(
    loading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    value1: Ref.ObjectRef<Any?>,
    value2: Ref.ObjectRef<Any?>,
    value3: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    error1: Ref.ObjectRef<Any?>,
    error2: Ref.ObjectRef<Any?>,
    error3: Ref.ObjectRef<Any?>,
) = closeTripleUseCaseNotRelease(
    loading, resultCount, value1, value2, value3, tag, mediator,
    error1 as Ref.ObjectRef<Exception?>, error2 as Ref.ObjectRef<Exception?>, error3 as Ref.ObjectRef<Exception?>,
)

/** [closeTripleUseCaseNotReleaseWithErrorLog] */
fun settleTripleNoReleaseWithErrorLog(
    loading: Ref.BooleanRef,
    resultCount: Ref.IntRef,
    value1: Ref.ObjectRef<Any?>,
    value2: Ref.ObjectRef<Any?>,
    value3: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    error1: Ref.ObjectRef<Any?>,
    error2: Ref.ObjectRef<Any?>,
    error3: Ref.ObjectRef<Any?>,
) = closeTripleUseCaseNotReleaseWithErrorLog(
    loading, resultCount, value1, value2, value3, tag, mediator,
    error1 as Ref.ObjectRef<Exception?>, error2 as Ref.ObjectRef<Exception?>, error3 as Ref.ObjectRef<Exception?>,
)
