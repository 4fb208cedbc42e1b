/*
 * LiveData operators built on MediatorLiveData, plus self-removing observers. The operators
 * filter, combine, debounce or deduplicate a source. The observers stop after a terminal Resource,
 * network state or WorkManager state. Each operator registers the receiver as a source of a new
 * mediator. The receiver is therefore only observed while the returned LiveData has an active
 * observer. The one-shot observers call removeObserver from inside onChanged and still forward the
 * value that caused the removal.
 */
package garbenex.lib.utils.extension

import android.os.Handler
import android.os.Looper

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo

import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.resource.Status
import garbenex.lib.utils.state.MultiNetworkState

@MainThread
fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> {
    val result = MediatorLiveData<T>()
    // Values failing the predicate are dropped, and the mediator keeps whatever value it last
    // emitted.
    result.addSource(this) {
        if (predicate(it)) {
            result.value = it
        }
    }
    return result
}

@MainThread
fun <A, B> LiveData<A>.combineLatestWith(b: LiveData<B>): LiveData<Pair<A, B>> {
    val result = MediatorLiveData<Pair<A, B>>()

    // A null in either slot means "not ready", so nothing is emitted until both sources have
    // produced non-null values. For example, A emits 1 while B has nothing yet, so there is no
    // output. B then emits "x", giving (1, "x"). A then emits 2, giving (2, "x").
    var lastA: Any? = null
    var lastB: Any? = null

    result.addSource(this) {
        lastA = it
        if (lastA != null && lastB != null) {
            result.value = Pair(lastA as A, lastB as B)
        }
    }
    result.addSource(b) {
        lastB = it
        if (lastA != null && lastB != null) {
            result.value = Pair(lastA as A, lastB as B)
        }
    }

    return result
}

fun <A, B, C> LiveData<A>.combineLatestWith(b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A, B, C>> {
    val result = MediatorLiveData<Triple<A, B, C>>()

    var lastA: A? = null
    var lastB: B? = null
    var lastC: C? = null

    // Every source change re-emits the triple with the two other cached values, but only once all
    // three are non-null.
    fun combine() {
        if (lastA != null && lastB != null && lastC != null) {
            result.value = Triple(lastA!!, lastB!!, lastC!!)
        }
    }

    result.addSource(this) {
        lastA = it
        combine()
    }
    result.addSource(b) {
        lastB = it
        combine()
    }
    result.addSource(c) {
        lastC = it
        combine()
    }

    return result
}

@MainThread
fun <A, B> LiveData<A>.concatOnceWith(b: LiveData<B>): LiveData<Pair<A, B>> {
    val result = MediatorLiveData<Pair<A, B>>()

    var lastA: Any? = null
    var lastB: Any? = null

    // Takes the first value of this source only, then follows the second source
    result.addSource(this) {
        // Removing the receiver after its first value freezes lastA, so later receiver emissions
        // are ignored.
        result.removeSource(this)
        lastA = it
        lastB?.let { second -> result.value = Pair(lastA as A, second as B) }
        // From here every value of b is paired with the frozen first value. For example, the
        // receiver emits 5 then 6 and b emits "x" then "y", giving (5, "x") then (5, "y").
        result.addSource(b) { second ->
            lastB = second
            result.value = Pair(lastA as A, lastB as B)
        }
    }

    return result
}

@MainThread
fun <T> LiveData<T>.debounce(duration: Long = 1000) = MediatorLiveData<T>().also { mld ->
    val source = this
    val handler = Handler(Looper.getMainLooper())
    val runnable = Runnable {
        // This reads the source's value when the timer fires, not the value that started the
        // timer.
        mld.value = source.value
    }

    mld.addSource(source) {
        // Each emission cancels the pending post and restarts the delay. With the default 1000 ms
        // and emissions at 0, 400 and 900 ms, a single value goes out at 1900 ms.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, duration)
    }
}

@MainThread
fun <T> LiveData<T>.distinct(): LiveData<T> {
    val result = MediatorLiveData<T>()

    // The set grows with every distinct value and is never cleared, so a value seen earlier stays
    // suppressed for good. For example, 1, 2, 1 yields only 1 and 2.
    val values = mutableSetOf<T>()
    result.addSource(this) {
        if (it !in values) {
            values.add(it)
            result.value = it
        }
    }

    return result
}

@MainThread
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val result = MediatorLiveData<T>()

    // The initial null means a leading null from the source is swallowed. Only consecutive repeats
    // are dropped, so 1, 1, 2, 1 yields 1, 2, 1.
    var value: Any? = null

    result.addSource(this) {
        if (it != value) {
            value = it
            result.value = it
        }
    }

    return result
}

@MainThread
fun <T> MutableLiveData<T>.notifyObserver() {
    // Assigning the same value again re-dispatches it to active observers, which is useful after
    // mutating the held object in place.
    value = value
}

@MainThread
fun <A> LiveData<Resource<A>>.observeResultOnce(observer: Observer<Resource<A>>) {
    observeForever(object : Observer<Resource<A>> {
        override fun onChanged(resource: Resource<A>) {
            // Loading and any other status pass through while the wrapper stays attached. ERROR or
            // SUCCESS detaches it before the value is forwarded.
            if (resource.status == Status.ERROR || resource.status == Status.SUCCESS) {
                this@observeResultOnce.removeObserver(this)
            }
            observer.onChanged(resource)
        }

    })
}

@MainThread
fun <A,B> LiveData<MultiNetworkState<A,B>>.observeResultStateOnce(observer: Observer<MultiNetworkState<A,B>>) {
    observeForever(object : Observer<MultiNetworkState<A,B>> {
        override fun onChanged(t: MultiNetworkState<A,B>) {
            // Only Success and Error detach the wrapper. Loading and Init are just logged, and
            // every state is forwarded below.
            when (t) {
                is MultiNetworkState.Success -> {
                    this@observeResultStateOnce.removeObserver(this)
                }
                is MultiNetworkState.Error -> {
                    L.d("Error")
                    this@observeResultStateOnce.removeObserver(this)
                }
                is MultiNetworkState.Loading ->{
                    L.d("Loading")
                }
                is MultiNetworkState.Init->{
                    L.d("Init")
                }
            }
            observer.onChanged(t)
        }
    })
}

@MainThread
fun <A> LiveData<Resource<A>>.observeResultOnce(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<Resource<A>>
) {
    // Bound to the owner, so no values arrive while it is inactive, and the wrapper is also
    // dropped when the owner is destroyed.
    observe(lifecycleOwner, object : Observer<Resource<A>> {
        override fun onChanged(resource: Resource<A>) {
            if (resource.status == Status.ERROR || resource.status == Status.SUCCESS) {
                this@observeResultOnce.removeObserver(this)
            }
            observer.onChanged(resource)
        }

    })
}

@MainThread
fun LiveData<WorkInfo>.observeWorkResultOnce(
    observer: Observer<WorkInfo?>
) {
    observeForever(object : Observer<WorkInfo> {
        override fun onChanged(workInfo: WorkInfo) {
            L.d("state : ${workInfo.state}")
            // Only SUCCEEDED, FAILED and CANCELLED reach the caller, each after detaching. Other
            // states are swallowed and the wrapper keeps listening.
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    this@observeWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo)
                }
                WorkInfo.State.FAILED -> {
                    this@observeWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo)
                }
                WorkInfo.State.CANCELLED -> {
                    this@observeWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo)
                }
                else -> {
                }
            }
        }
    })
}

@MainThread
fun LiveData<WorkInfo>.observeWorkResultOnce(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<WorkInfo?>
) {
    observe(lifecycleOwner, object : Observer<WorkInfo> {
        override fun onChanged(workInfo: WorkInfo) {
            // Same terminal-state filtering as the forever variant, without logging, and bound to
            // the owner's lifecycle.
            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    this@observeWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo)
                }
                WorkInfo.State.FAILED -> {
                    this@observeWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo)
                }
                WorkInfo.State.CANCELLED -> {
                    this@observeWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo)
                }
                else -> {
                }
            }
        }
    })
}

@MainThread
fun LiveData<List<WorkInfo>>.observeMultiWorkResultOnce(
    observer: Observer<WorkInfo?>
) {
    observeForever(object : Observer<List<WorkInfo>> {
        override fun onChanged(workInfo: List<WorkInfo>) {
            // An empty list is ignored and the wrapper stays attached.
            if (workInfo.isNotEmpty()) {
                val succeed = workInfo.filter { it.state == WorkInfo.State.SUCCEEDED }
                val failed = workInfo.filter {
                    it.state == WorkInfo.State.FAILED || it.state == WorkInfo.State.CANCELLED
                }

                // If all items succeeded, the last one is forwarded. Otherwise the first failed or
                // cancelled item is forwarded. While work is still running with no failures,
                // nothing is sent. For example, [SUCCEEDED, RUNNING] sends nothing, and
                // [SUCCEEDED, FAILED] sends the FAILED item.
                if (workInfo.size == succeed.size) {
                    this@observeMultiWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo.last())
                } else if (failed.isNotEmpty()) {
                    this@observeMultiWorkResultOnce.removeObserver(this)
                    observer.onChanged(failed.first())
                }
            }
        }
    })
}

@MainThread
fun LiveData<List<WorkInfo>>.observeMultiWorkResultOnce(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<WorkInfo?>
) {
    observe(lifecycleOwner, object : Observer<List<WorkInfo>> {
        override fun onChanged(workInfo: List<WorkInfo>) {
            // Same all-succeeded-or-first-failure rule as the forever variant, tied to the owner's
            // lifecycle.
            if (workInfo.isNotEmpty()) {
                val succeed = workInfo.filter { it.state == WorkInfo.State.SUCCEEDED }
                val failed = workInfo.filter {
                    it.state == WorkInfo.State.FAILED || it.state == WorkInfo.State.CANCELLED
                }

                if (workInfo.size == succeed.size) {
                    this@observeMultiWorkResultOnce.removeObserver(this)
                    observer.onChanged(workInfo.last())
                } else if (failed.isNotEmpty()) {
                    this@observeMultiWorkResultOnce.removeObserver(this)
                    observer.onChanged(failed.first())
                }
            }
        }
    })
}

@MainThread
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // The value is forwarded first and the wrapper is removed afterwards. If the source
            // already holds a value, this happens right after registration.
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}

@MainThread
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}
