/*
 * Combines the Resource results of two or three use cases into one LiveData of a Pair or Triple,
 * and also runs use cases one after another. Each combiner keeps its running state in Ref holders
 * captured by its observer lambdas: a loading flag, a completion count, and the latest data and
 * exception for each side. The observers call shared @Synchronized helpers, which emit loading
 * once per round and emit one combined Resource when the count reaches the number of sides. The
 * "Once" combiners watch each use case through observeResultOnce and release the use cases after a
 * round; the others observe forever and call markPairSide or markTripleSide so that repeats from
 * one side do not complete a round early.
 */
@file:Suppress("UNCHECKED_CAST")

package garbenex.lib.domain

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.NoneException
import garbenex.lib.utils.internal.UnknownException
import garbenex.lib.utils.resource.Resource

import kotlin.jvm.JvmOverloads
import kotlin.jvm.internal.Ref

/**
 * 두 usecase가 concat 된다.
 * 첫번째 usecase data success 시 두 번째 usecase 를 실행한다. onMap 함수로 두 번째 usecase 의 param 을 만든다.
 * success 와 error call back 세팅 가능
 */
fun <A, B, C> UseCase<Resource<A>, *>.chainOnSuccessWith(
    b: UseCase<B, C>,
    onSuccess: ((resource: Resource<A>) -> Unit)? = null,
    onError: (() -> Unit)? = null,
    onMap: ((prevResource: Resource<A>) -> Any?)? = null
): UseCase<B, C> {
    // Watches this use case until its first finished result, at which point observeResultOnce
    // stops observing and releases it. A success triggers b with a parameter built by onMap, so b
    // starts only after this use case has succeeded.
    this.observeResultOnce(
        Observer { resource ->
            if (resource.isSuccess()) {
                onSuccess?.invoke(resource)
                // onSuccess runs before b is triggered. If onMap is absent, null is sent as b's
                // parameter.
                b.sendEvent(onMap?.invoke(resource) as C)
            } else if (resource.hasResult()) {
                // A finished non-success result calls onError, and b is not triggered. Values
                // without hasResult() are ignored here.
                onError?.invoke()
            }
        },
    )
    // b is returned at once, before this use case has finished, so the caller can observe b's own
    // result.
    return b
}

/*
 * @description
 * - like combineLatest
 * - only once observing func.
 */
fun <A, B> UseCase<Resource<A>, *>.combineLatestResultOnceWith(b: UseCase<Resource<B>, *>): LiveData<Resource<Pair<A, B>>> {
    val nameA = this::class.java.simpleName
    val nameB = b::class.java.simpleName
    val tag = "USECASE EXT combinePairOnce[" + nameA + "/" + nameB + "]"
    val mediator = MediatorLiveData<Resource<Pair<A, B>>>()
    // These holders are captured by both observers and passed to the helpers, so both sides share
    // one round's state. prevCompleted marks that loading was already emitted, completeCount
    // counts finished sides, and the data and err holders keep each side's latest outcome.
    val prevCompleted = Ref.BooleanRef()
    val completeCount = Ref.IntRef()
    val dataA = Ref.ObjectRef<Any?>()
    val dataB = Ref.ObjectRef<Any?>()
    val errA = Ref.ObjectRef<Exception?>()
    val errB = Ref.ObjectRef<Exception?>()

    // Each side is observed only up to its first result, so this combiner produces one round. Any
    // loading value from either side goes to prevLoading.
    this.observeResultOnce(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevLoading(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataA.element = resource.data
                // Example: A succeeds with x, so count becomes 1 and nothing is emitted. When B
                // later succeeds with y, count reaches 2, the mediator gets success(Pair(x, y)),
                // both use cases are released, and count and data are reset.
                closePairUseCase(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB, this, b)
            } else {
                errA.element = resource.exception
                // Example: A fails with E after B succeeded with y. Count reaches 2, dataA is
                // still null but dataB is not, so the result is success(Pair(null, y), E). An
                // error with UnknownException is emitted only when both data are null.
                closePairUseCaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB, this, b)
            }
        },
    )

    b.observeResultOnce(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevLoading(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataB.element = resource.data
                closePairUseCase(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB, this, b)
            } else {
                errB.element = resource.exception
                closePairUseCaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB, this, b)
            }
        },
    )
    // The mediator has no sources and is written only by the helpers through setValue. LiveData
    // keeps the last value for an observer that subscribes later.
    return mediator
}

/*
* @description
* - like combineLatest
*/
fun <A, B> UseCase<Resource<A>, *>.combineLatestResultWith(b: UseCase<Resource<B>, *>): LiveData<Resource<Pair<A, B>>> {
    val nameA = this::class.java.simpleName
    val nameB = b::class.java.simpleName
    val tag = "USECASE EXT combinePair[" + nameA + "/" + nameB + "]"
    val mediator = MediatorLiveData<Resource<Pair<A, B>>>()
    val prevCompleted = Ref.BooleanRef()
    val completeCount = Ref.IntRef()
    // seenA and seenB record whether each side has delivered at least one result. markPairSide
    // uses them so that a second result from the same side is not counted as the other side's
    // completion.
    val seenA = Ref.BooleanRef()
    val seenB = Ref.BooleanRef()
    val dataA = Ref.ObjectRef<Any?>()
    val dataB = Ref.ObjectRef<Any?>()
    val errA = Ref.ObjectRef<Exception?>()
    val errB = Ref.ObjectRef<Exception?>()

    // This observeForever is never removed and neither use case is released, so every later result
    // of either side keeps updating the mediator.
    this.asLiveData().observeForever(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevPairLoadingLoggingOnly(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataA.element = resource.data
                // markPairSide runs before the close helper so that a repeat from this side
                // cancels the helper's increment. Example: A, A, B gives counts 1, 1, 2, so the
                // first emission waits for B. After that, count is never reset, and each further
                // result raises it past 2 and emits the latest pair.
                markPairSide(seenA, seenB, completeCount)
                closePairUseCaseClearError(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB)
            } else {
                errA.element = resource.exception
                markPairSide(seenA, seenB, completeCount)
                // A failing side's data is not overwritten. Example: after (x, y) was emitted, A
                // fails with E. Count is above 2 and dataA still holds x, so success(Pair(x, y),
                // E) is emitted, and the helper then clears both exceptions.
                closePairUseCaseClearErrorWithErrorLog(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB)
            }
        },
    )

    b.asLiveData().observeForever(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevPairLoadingLoggingOnly(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataB.element = resource.data
                markPairSide(seenB, seenA, completeCount)
                closePairUseCaseClearError(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB)
            } else {
                errB.element = resource.exception
                markPairSide(seenB, seenA, completeCount)
                closePairUseCaseClearErrorWithErrorLog(prevCompleted, completeCount, dataA, dataB, tag, mediator, errA, errB)
            }
        },
    )
    return mediator
}

/**
 * Delegates to the LiveData-level combineLatestWith on both use cases' LiveData, with no Resource
 * handling here.
 */
fun <A, B> UseCase<A, *>.combineLatestWith(b: UseCase<B, *>): LiveData<Pair<A, B>> {
    return this.asLiveData().combineLatestWith(b.asLiveData())
}

/**
 * Delegates to the LiveData-level concatOnceWith on both use cases' LiveData.
 */
fun <A, B> UseCase<A, *>.concatOnceWith(b: UseCase<B, *>): LiveData<Pair<A, B>> {
    return this.asLiveData().concatOnceWith(b.asLiveData())
}

/**
 * Runs the two use cases in sequence: b is observed only after this use case delivers its first
 * finished result. The mediator gets one value, when b's first finished result arrives. No loading
 * is emitted, and observeResultOnce releases each side.
 */
fun <A, B> UseCase<Resource<A>, *>.concatResultOnceWith(b: UseCase<Resource<B>, *>): LiveData<Resource<Pair<A, B>>> {
    val mediator = MediatorLiveData<Resource<Pair<A, B>>>()
    val dataA = Ref.ObjectRef<A?>()
    val dataB = Ref.ObjectRef<B?>()

    // 첫번째 UseCase (this)
    this.observeResultOnce(
        Observer { resource ->
            if (resource.hasResult()) {
                // The data is stored whether this result succeeded or failed, and its exception is
                // not kept.
                dataA.element = resource.data
                // 첫번째 결과 이후 두번째 UseCase (b)
                b.observeResultOnce(
                    Observer { resourceB ->
                        if (resourceB.hasResult()) {
                            dataB.element = resourceB.data
                            // This is always emitted as success, even when either side failed. The
                            // attached exception is b's, or NoneException if b's is null.
                            mediator.value = Resource.success(
                                Pair(dataA.element, dataB.element),
                                resourceB.exception ?: NoneException(),
                            ) as Resource<Pair<A, B>>
                        }
                    },
                )
            }
        },
    )
    return mediator
}

/* ------------------------- pair usecase ------------------------*/

@Synchronized
fun closePairUseCaseWithErrorLog(
    prevCompleted: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
) {
    // Clearing the flag lets the next loading value from any side emit loading again.
    // @Synchronized on a top-level function locks the file's class, so this helper and every other
    // helper here share one lock.
    prevCompleted.element = false // loading
    completeCount.element++
    if (completeCount.element >= 2) {
        // The round is an error only if neither side has data. Any non-null data makes it a
        // success carrying the first stored exception, checked in the order errA, then errB, then
        // NoneException.
        if (dataA.element == null && dataB.element == null) {
            L.e("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.error(
                    UnknownException(),
                    Pair(dataA.element, dataB.element),
                ),
            )
        } else {
            L.i("${tag}_SUCCESS_WITH_ERROR") // != null
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.success(
                    Pair(dataA.element, dataB.element),
                    errA.element ?: errB.element ?: NoneException(),
                ),
            )
        }
        // Releases both use cases and resets count and data for a new round. errA and errB keep
        // their values.
        usecaseA.release()
        usecaseB.release()
        completeCount.element = 0
        dataA.element = null
        dataB.element = null
    }
}

// 첫 loading 만 한 번 전달한다.
@Synchronized
fun prevLoading(
    prevCompleted: Ref.BooleanRef, tag: String?, mediator: MediatorLiveData<*>,
) {
    // Emits loading only on the first loading value since the last close, and repeated loading is
    // dropped. Example: A loading followed by B loading gives one loading emission.
    if (!prevCompleted.element) {
        prevCompleted.element = true
        L.i("${tag}_LOADING")
        (mediator as MediatorLiveData<Any?>).setValue(Resource.loading(null))
    }
}

/**
 * Uses the same counting, decision, release and reset as closePairUseCaseWithErrorLog and is
 * called from the success branch. dupComplete is the loading flag passed as prevCompleted, and
 * only the log label differs.
 */
@Synchronized
fun closePairUseCase(
    dupComplete: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
) {
    dupComplete.element = false // loading
    completeCount.element++
    if (completeCount.element >= 2) {
        // Example: both sides succeed but with null data. Count reaches 2 with both data null, so
        // an error with UnknownException and Pair(null, null) is emitted.
        if (dataA.element == null && dataB.element == null) {
            L.e("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).value = Resource.error(
                UnknownException(),
                Pair(dataA.element, dataB.element),
            )
        } else {
            L.i("${tag}_SUCCESS")
            (mediator as MediatorLiveData<Any?>).value = Resource.success(
                Pair(dataA.element, dataB.element),
                errA.element ?: errB.element ?: NoneException(),
            )
        }
        usecaseA.release()
        usecaseB.release()
        completeCount.element = 0
        dataA.element = null
        dataB.element = null
    }
}

/**
 * Triple form of closePairUseCaseWithErrorLog: a round completes at three results, and the
 * exception is taken from errA, then errB, then errC.
 */
@Synchronized
fun closeTripleUseCaseWithErrorLog(
    prevCompleted: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    dataC: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
    errC: Ref.ObjectRef<Exception?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
    usecaseC: UseCase<*, *>,
) {
    prevCompleted.element = false // loading
    completeCount.element++
    if (completeCount.element >= 3) {
        // Example: A fails with E, B fails, and C succeeds with z. Count reaches 3 and dataC is
        // non-null, so success(Triple(null, null, z), E) is emitted.
        if (dataA.element == null && dataB.element == null && dataC.element == null) {
            L.e("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.error(
                    UnknownException(),
                    Triple(dataA.element, dataB.element, dataC.element),
                ),
            )
        } else {
            L.i("${tag}_SUCCESS_WITH_ERROR")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.success(
                    Triple(dataA.element, dataB.element, dataC.element),
                    errA.element ?: errB.element ?: errC.element ?: NoneException(),
                ),
            )
        }
        usecaseA.release()
        usecaseB.release()
        usecaseC.release()
        // Unlike closePairUseCase, this helper also clears the exceptions, so a new round starts
        // with no stored state.
        errA.element = null
        errB.element = null
        errC.element = null
        completeCount.element = 0
        dataA.element = null
        dataB.element = null
        dataC.element = null
    }
}

// 첫 loading 만 한 번 전달한다.
@Synchronized
fun prevTripleLoading(
    prevCompleted: Ref.BooleanRef, tag: String?, mediator: MediatorLiveData<*>,
) {
    // Gives the same once-per-close loading emission as prevLoading, for the once-only triple
    // combiner.
    if (!prevCompleted.element) {
        prevCompleted.element = true
        L.i("${tag}_LOADING")
        (mediator as MediatorLiveData<Any?>).setValue(Resource.loading(null))
    }
}

/**
 * Success-branch counterpart of closeTripleUseCaseWithErrorLog, with the same counting, decision,
 * release and reset; only the logging differs.
 */
@Synchronized
fun closeTripleUseCase(
    dupComplete: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    dataC: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
    errC: Ref.ObjectRef<Exception?>,
    usecaseA: UseCase<*, *>,
    usecaseB: UseCase<*, *>,
    usecaseC: UseCase<*, *>,
) {
    dupComplete.element = false // loading
    completeCount.element++
    if (completeCount.element >= 3) {
        if (dataA.element == null && dataB.element == null && dataC.element == null) {
            L.i("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).value = Resource.error(
                UnknownException(),
                Triple(dataA.element, dataB.element, dataC.element),
            )
        } else {
            L.i("${tag}_SUCCESS")
            (mediator as MediatorLiveData<Any?>).value = Resource.success(
                Triple(dataA.element, dataB.element, dataC.element),
                errA.element ?: errB.element ?: errC.element ?: NoneException(),
            )
        }
        usecaseA.release()
        usecaseB.release()
        usecaseC.release()
        errA.element = null
        errB.element = null
        errC.element = null
        completeCount.element = 0
        dataA.element = null
        dataB.element = null
        dataC.element = null
    }
}

/**
 * Used by the continuing triple combiner. Nothing is released or reset, so once count reaches 3,
 * every later call emits again with the latest data. Exceptions are never cleared here, so later
 * emissions carry the first non-null of errA, errB and errC.
 */
@Synchronized
fun closeTripleUseCaseNotReleaseWithErrorLog(
    prevCompleted: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    dataC: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
    errC: Ref.ObjectRef<Exception?>,
) {
    prevCompleted.element = false // loading
    completeCount.element++
    if (completeCount.element >= 3) {
        // Example: A and B hold a and b, then C fails with E, giving success(Triple(a, b, null),
        // E). If C later succeeds with c, the result is success(Triple(a, b, c), E), because E is
        // still stored.
        if (dataA.element == null && dataB.element == null && dataC.element == null) {
            L.e("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.error(
                    UnknownException(),
                    Triple(dataA.element, dataB.element, dataC.element),
                ),
            )
        } else {
            L.i("${tag}_SUCCESS_WITH_ERROR")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.success(
                    Triple(dataA.element, dataB.element, dataC.element),
                    errA.element ?: errB.element ?: errC.element ?: NoneException(),
                ),
            )
        }
    }
}

// 첫 loading 만 한 번 전달한다.
@Synchronized
fun prevLoadingLoggingOnly(
    prevCompleted: Ref.BooleanRef, tag: String?, mediator: MediatorLiveData<*>,
) {
    // Gives the same once-per-close loading emission as prevLoading, for the continuing triple
    // combiner. The close helpers clear the flag, so a loading value after any result emits
    // loading again.
    if (!prevCompleted.element) {
        prevCompleted.element = true
        L.i("${tag}_LOADING")
        (mediator as MediatorLiveData<Any?>).setValue(Resource.loading(null))
    }
}

/**
 * Success-branch counterpart of closeTripleUseCaseNotReleaseWithErrorLog, with the same counting
 * and decision and nothing released or reset.
 */
@Synchronized
fun closeTripleUseCaseNotRelease(
    dupComplete: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    dataC: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
    errC: Ref.ObjectRef<Exception?>,
) {
    dupComplete.element = false // loading
    completeCount.element++
    if (completeCount.element >= 3) {
        if (dataA.element == null && dataB.element == null && dataC.element == null) {
            L.i("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).value = Resource.error(
                UnknownException(),
                Triple(dataA.element, dataB.element, dataC.element),
            )
        } else {
            L.i("${tag}_SUCCESS")
            (mediator as MediatorLiveData<Any?>).value = Resource.success(
                Triple(dataA.element, dataB.element, dataC.element),
                errA.element ?: errB.element ?: errC.element ?: NoneException(),
            )
        }
    }
}

/**
 * Error-branch helper of the continuing pair combiner. Count and data are never reset, so after
 * the first full round every call emits.
 */
@Synchronized
fun closePairUseCaseClearErrorWithErrorLog(
    dupComplete: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
) {
    dupComplete.element = false // loading
    completeCount.element++
    if (completeCount.element >= 2) {
        if (dataA.element == null && dataB.element == null) {
            L.e("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.error(
                    UnknownException(),
                    Pair(dataA.element, dataB.element),
                ),
            )
        } else {
            L.i("${tag}_SUCCESS_WITH_ERROR") // != null
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.success(
                    Pair(dataA.element, dataB.element),
                    errA.element ?: errB.element ?: NoneException(),
                ),
            )
            // Exceptions are cleared only after a success emission, so a failure is attached to
            // one emission. After an error emission, where both data are null, they stay and are
            // attached to the next success.
            errA.element = null
            errB.element = null
        }
    }
}

// 첫 loading 만 한 번 전달한다.
@Synchronized
fun prevPairLoadingLoggingOnly(
    prevCompleted: Ref.BooleanRef, tag: String?, mediator: MediatorLiveData<*>,
) {
    // Gives the same once-per-close loading emission as prevLoading, for the continuing pair
    // combiner.
    if (!prevCompleted.element) {
        prevCompleted.element = true
        L.i("${tag}_LOADING")
        (mediator as MediatorLiveData<Any?>).setValue(Resource.loading(null))
    }
}

/**
 * Success-branch counterpart of closePairUseCaseClearErrorWithErrorLog, with the same rules; only
 * the log label differs.
 */
@Synchronized
fun closePairUseCaseClearError(
    dupComplete: Ref.BooleanRef,
    completeCount: Ref.IntRef,
    dataA: Ref.ObjectRef<Any?>,
    dataB: Ref.ObjectRef<Any?>,
    tag: String?,
    mediator: MediatorLiveData<*>,
    errA: Ref.ObjectRef<Exception?>,
    errB: Ref.ObjectRef<Exception?>,
) {
    dupComplete.element = false // loading
    completeCount.element++
    if (completeCount.element >= 2) {
        if (dataA.element == null && dataB.element == null) {
            L.e("${tag}_ERROR")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.error(
                    UnknownException(),
                    Pair(dataA.element, dataB.element),
                ),
            )
        } else {
            L.i("${tag}_SUCCESS")
            (mediator as MediatorLiveData<Any?>).setValue(
                Resource.success(
                    Pair(dataA.element, dataB.element),
                    errA.element ?: errB.element ?: NoneException(),
                ),
            )
            errA.element = null
            errB.element = null
        }
    }
}

// A repeated result from one side before the other side has delivered replaces its data without
// counting again.
private fun markPairSide(seen: Ref.BooleanRef, otherSeen: Ref.BooleanRef, completeCount: Ref.IntRef) {
    // Decrementing here cancels the close helper's increment that follows. Example: with seen
    // true, otherSeen false and count 1, count drops to 0 and the helper makes it 1 again. Once
    // both sides are seen, repeats are counted, which keeps count at 2 or more so that each result
    // emits.
    if (seen.element && !otherSeen.element) completeCount.element--
    seen.element = true
}

// A repeated result from one side before all three have delivered replaces its data without
// counting again.
private fun markTripleSide(seen: BooleanArray, side: Int, completeCount: Ref.IntRef) {
    // seen is checked before this side is marked, so all() is true only when all three sides had
    // already delivered. Example: A, A, B, C gives counts 1, 1, 2, 3, with the first emission at
    // C; a further A makes count 4 and emits again.
    if (seen[side] && !seen.all { it }) completeCount.element--
    seen[side] = true
}

/**
 * Observes this use case's LiveData with no lifecycle until the first value with hasResult().
 * Loading values pass through to the caller, and observation continues after them.
 */
fun <A, B> UseCase<Resource<A>, B>.observeResultOnce(observer: Observer<Resource<A>>) {
    val liveData = asLiveData()
    liveData.observeForever(
        object : Observer<Resource<A>> {
            override fun onChanged(t: Resource<A>) {
                if (t.hasResult()) {
                    // Removal uses the same captured LiveData instance that was observed. The use
                    // case is released before the caller's observer sees the result.
                    liveData.removeObserver(this)
                    this@observeResultOnce.release()
                }
                observer.onChanged(t)
            }
        },
    )
}

/**
 * Lifecycle-bound form: LiveData delivers values only while the owner is at least started and
 * drops the observer when the owner is destroyed. If the owner is destroyed before a result
 * arrives, the use case is not released here.
 */
fun <A, B> UseCase<Resource<A>, B>.observeResultOnce(lifecycleOwner: LifecycleOwner, observer: Observer<in Resource<A>>) {
    val liveData = asLiveData()
    liveData.observe(
        lifecycleOwner,
        object : Observer<Resource<A>> {
            override fun onChanged(t: Resource<A>) {
                if (t.hasResult()) {
                    liveData.removeObserver(this)
                    this@observeResultOnce.release()
                }
                observer.onChanged(t)
            }
        },
    )
}

/* ------------------------- triple usecase ------------------------*/
@JvmOverloads
fun <A, B, C> UseCase<Resource<A>, *>.combineLatestResultOnceWith(
    b: UseCase<Resource<B>, *>,
    c: UseCase<Resource<C>, *>,
): LiveData<Resource<Triple<A, B, C>>> {
    // The tag built from the three class names only labels the helpers' log lines.
    val nameOf1stUc = this::class.java.simpleName
    val nameOf2ndUc = b::class.java.simpleName
    val nameOf3rdUc = c::class.java.simpleName
    val tag =
        "USECASE EXT combineTriple[" + nameOf1stUc + "/" + nameOf2ndUc + "/" + nameOf3rdUc + "]"
    val mediator = MediatorLiveData<Resource<Triple<A, B, C>>>()
    // This state is shared by the three observers and the triple helpers, in the same way as in
    // the once-only pair combiner.
    val prevCompleted = Ref.BooleanRef()
    val completeCount = Ref.IntRef()
    val dataA = Ref.ObjectRef<Any?>()
    val dataB = Ref.ObjectRef<Any?>()
    val dataC = Ref.ObjectRef<Any?>()
    val errA = Ref.ObjectRef<Exception?>()
    val errB = Ref.ObjectRef<Exception?>()
    val errC = Ref.ObjectRef<Exception?>()

    // Each use case is watched only until its first result, as in the pair version. A round of
    // three results resets the count and data and releases all three use cases.
    this.observeResultOnce(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevTripleLoading(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataA.element = resource.data
                // Example: A succeeds with a, B fails with E, and C succeeds with c, giving counts
                // 1, 2 and 3. At 3 the mediator gets success(Triple(a, null, c), E).
                closeTripleUseCase(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC, this, b, c)
            } else {
                errA.element = resource.exception
                closeTripleUseCaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC, this, b, c)
            }
        },
    )

    b.observeResultOnce(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevTripleLoading(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataB.element = resource.data
                closeTripleUseCase(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC, this, b, c)
            } else {
                errB.element = resource.exception
                closeTripleUseCaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC, this, b, c)
            }
        },
    )

    c.observeResultOnce(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevTripleLoading(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataC.element = resource.data
                closeTripleUseCase(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC, this, b, c)
            } else {
                errC.element = resource.exception
                closeTripleUseCaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC, this, b, c)
            }
        },
    )
    // Returned before any use case has delivered. Since each side is observed up to its first
    // result, one round is produced.
    return mediator
}

/**
 * Continuing triple combiner: all three LiveData are observed forever and never released. The
 * NotRelease helpers keep count and data, so every result after the first full round emits the
 * latest Triple.
 */
@JvmOverloads
fun <A, B, C> UseCase<Resource<A>, *>.combineLatestResultWith(
    b: UseCase<Resource<B>, *>,
    c: UseCase<Resource<C>, *>,
): LiveData<Resource<Triple<A, B, C>>> {
    val nameA = this::class.java.simpleName
    val nameB = b::class.java.simpleName
    val nameC = c::class.java.simpleName
    val tag = "USECASE EXT combineTriple[" + nameA + "/" + nameB + "/" + nameC + "]"
    val mediator = MediatorLiveData<Resource<Triple<A, B, C>>>()
    val prevCompleted = Ref.BooleanRef()
    val completeCount = Ref.IntRef()
    // seen holds one flag per side, with index 0 for this use case, 1 for b and 2 for c, as passed
    // to markTripleSide.
    val seen = BooleanArray(3)
    val dataA = Ref.ObjectRef<Any?>()
    val dataB = Ref.ObjectRef<Any?>()
    val dataC = Ref.ObjectRef<Any?>()
    val errA = Ref.ObjectRef<Exception?>()
    val errB = Ref.ObjectRef<Exception?>()
    val errC = Ref.ObjectRef<Exception?>()

    this.asLiveData().observeForever(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevLoadingLoggingOnly(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataA.element = resource.data
                // Marking before the close helper keeps repeats from this side from completing the
                // first round early.
                markTripleSide(seen, 0, completeCount)
                closeTripleUseCaseNotRelease(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC)
            } else {
                errA.element = resource.exception
                markTripleSide(seen, 0, completeCount)
                closeTripleUseCaseNotReleaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC)
            }
        },
    )

    b.asLiveData().observeForever(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevLoadingLoggingOnly(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataB.element = resource.data
                markTripleSide(seen, 1, completeCount)
                closeTripleUseCaseNotRelease(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC)
            } else {
                errB.element = resource.exception
                markTripleSide(seen, 1, completeCount)
                closeTripleUseCaseNotReleaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC)
            }
        },
    )

    c.asLiveData().observeForever(
        Observer { resource ->
            if (!resource.hasResult()) {
                prevLoadingLoggingOnly(prevCompleted, tag, mediator)
            } else if (resource.isSuccess()) {
                dataC.element = resource.data
                markTripleSide(seen, 2, completeCount)
                closeTripleUseCaseNotRelease(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC)
            } else {
                errC.element = resource.exception
                markTripleSide(seen, 2, completeCount)
                closeTripleUseCaseNotReleaseWithErrorLog(prevCompleted, completeCount, dataA, dataB, dataC, tag, mediator, errA, errB, errC)
            }
        },
    )
    return mediator
}
