@file:Suppress("UNCHECKED_CAST")

package garbenex.lib.domain

import androidx.lifecycle.MediatorLiveData

import kotlin.jvm.internal.Ref

/*
 * The names and parameter names with which app.account.CombinedTaskStatusHandler calls the
 * triple helpers of UseCaseExt.kt (by named arguments). Each forwards to its helper there; the
 * error refs only ever hold a Resource's exception, so they are passed on as Exception refs.
 */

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
