/*
 * LiveData operators built on MediatorLiveData, where each source callback decides whether to emit
 * downstream; pairing helpers keep the latest values in captured local variables, and debounce
 * delays emission on the main looper.
 */
package garbenex.lib.domain

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.extension.observeResultOnce
import garbenex.lib.utils.resource.Resource

fun <A, B> LiveData<A>.combineLatestWith(
        b: LiveData<B>
) : LiveData<Pair<A, B>> {
    return MediatorLiveData<Pair<A, B>>().apply {
        var lastA: A? = null //存放a最后一次有变化的值
        var lastB: B? = null //存放b最后一次有变化的值
        addSource(this@combineLatestWith) {
            lastA = it //配合lastB筛选变化
            // Emits only once both sides hold a non-null value, and a null from either side leaves
            // the previous pair in place; e.g. a=1 then b=2 emits (1,2), and a later a=3 emits
            // (3,2).
            value = Pair(first = lastA ?: return@addSource,second = lastB ?: return@addSource)
        }
        addSource(b) {
            lastB = it //配合lastA筛选变化
            value = Pair(first = lastA ?: return@addSource,second = lastB ?: return@addSource)
        }
    }
}

/**
 * 多个liveData合并返回单次回调，两个一组
 */
fun <A, B> LiveData<A>.concatOnceWith(
        b: LiveData<B>
): LiveData<Pair<A, B>> {
    return MediatorLiveData<Pair<A, B>>().apply {
        var lastA: A? = null //存放a最后一次的值
        var lastB: B? = null //存放b最后一次的值
        this.addSource(this@concatOnceWith) {
            lastA = it
            // Each source is dropped after its first value, so at most one pair is emitted; b is
            // subscribed only after a has delivered.
            removeSource(this@concatOnceWith)
            if (lastB != null) {
                value = Pair(first = lastA ?: return@addSource, second = lastB ?: return@addSource)
            } else {
                this.addSource(b) { valueB ->
                    lastB = valueB
                    removeSource(b)
                    value = Pair(first = lastA ?: return@addSource, second = lastB ?: return@addSource)
                }
            }
        }
    }
}

/**
 * 两个Resource结果都返回后合并下发一次
 */
fun <A, B> LiveData<Resource<A>>.concatResultOnceWith(
        b: LiveData<Resource<B>>
): LiveData<Resource<Pair<A, B>>> {
    return MediatorLiveData<Resource<Pair<A, B>>>().apply {
        var lastA: A? = null //存放a最后一次的值
        var lastB: B? = null //存放b最后一次的值
        // b's subscription is chained inside a's callback, and value is set directly; a null data
        // on either side means nothing is emitted.
        this@concatResultOnceWith.observeResultOnce { resultA ->
            lastA = resultA.data
            b.observeResultOnce { resultB ->
                lastB = resultB.data
                value = Resource.success(Pair(lastA ?: return@observeResultOnce, lastB ?: return@observeResultOnce))
            }
        }
    }
}

/**
 *  实际应用中，liveData源会有多次rapid updates，但是不想在每次update时都收到通知，只想在持续一段时间不变动后才触发变化。
 *  mediatorLiveData是为了添加监听，从上游数据源接收数据，然后决定是否把数据传到下游；或者监听多个数据源，如果任何一个数据源有变化，就通知下游观察者；
 */
fun <T> LiveData<T>.debounce(duration: Long  =  1000L): MediatorLiveData<T> {
    val mediatorLiveData =  MediatorLiveData<T>()
    val handler = Handler(Looper.getMainLooper())
    // Reads the source's current value when the timer fires, not the value that scheduled it.
    val runnable = Runnable {
        mediatorLiveData.value = this@debounce.value
    }
    mediatorLiveData.addSource(this@debounce) {
        // Each update cancels the pending post and restarts the delay, so with duration 1000,
        // updates at 0, 400 and 900 ms emit once, at 1900 ms.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, duration)
    }
    return mediatorLiveData
}

fun <T> LiveData<T>.distinct(): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    // Seen values are kept for good, so a repeat is dropped even when it is not adjacent: 1,2,1
    // emits 1,2.
    val hashSet = LinkedHashSet<T>() //用于存储已经有过的元素，每有新变化就判断
    mediator.addSource(this) {
        if (!hashSet.contains(it)) {
            hashSet.add(it)
            mediator.value = it
        }
    }
    return mediator
}

/**
 * 只有值变化时才下发
 */
public fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val outputLiveData = MediatorLiveData<T>()
    // Starts as null, so an initial null from the source is not emitted.
    var latest: T? = null
    outputLiveData.addSource(this) {
        if (latest != it) {
            latest = it
            outputLiveData.value = it
        }
    }
    return outputLiveData
}

/**
 *  过滤
 */
fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> {
    return MediatorLiveData<T>().apply {
        addSource(this@filter) {
            if (predicate(it)) value = it
        }
    }
}

@MainThread
fun <T> MutableLiveData<T>.notifyObserver() {
    // Re-assigning the same value still dispatches to active observers, forcing a refresh.
    this.value = this.value
}

/**
 * 观察前先执行一次事件
 */
fun LiveData<RxEvent>.observeAndDoFirst(
        owner: LifecycleOwner,
        observer: Observer<RxEvent>
) {
    // The observer gets a synthetic event synchronously, before it is registered.
    observer.onChanged(RxEvent("test"))
    this.observe(owner, observer)
}
