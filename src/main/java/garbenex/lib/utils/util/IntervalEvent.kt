package garbenex.lib.utils.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import garbenex.lib.log.logger.L
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** 재시도 인터벌 이벤트. 다음의 조건들을 만족할 때 동작한다.
 * - enable된 상태에서 동작한다.
 * - 화면이 활성상태일 때만 동작한다.
 * - [stop]한 후부터는 동작하지 않는다.
 */
class IntervalEvent(private val delay: Long, lifecycleOwner: LifecycleOwner) {

    var intervalEventLiveData = MutableLiveData<Unit>()
    private val subject = PublishSubject.create<Long>()

    private val stopped = AtomicBoolean(false)

    /**
     * The stopped check in enable and disable is the only gate on new intervals. stop itself sends
     * 0 to subject to cancel the running interval.
     */
    init {
        // 이전 것은 cancel, 0이면 이벤트를 발생시키지 않는다
        subject.switchMap { interval ->
            if (interval > 0L) Observable.interval(interval, TimeUnit.MILLISECONDS)
            else Observable.empty()
        }
            .doOnNext { intervalEventLiveData.postValue(Unit) }
            .subscribe()

        // 액티비티가 화면이 보이지 않을때는 이벤트 발생하지 않도록 해야 하기 때문에 LifeCycle 감지한다.
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                L.d("onResume")
                enable()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                L.d("onPause")
                disable()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                L.d("onDestroy")
            }
        })
    }

    /** 이벤트 발생을 중지한다.
     */
    fun disable() {
        L.d("disable")

        if (!stopped.get()) {
            subject.onNext(0L)
        }
    }

    /** 이벤트 발생을 재개한다.
     */
    fun enable() {
        L.d("enable")

        if (!stopped.get()) {
            subject.onNext(delay)
        }
    }

    /** 새 LiveData를 만들어 이후의 이벤트를 전달한다.
     */
    fun getIntervalEventLiveData(): LiveData<Unit> {
        // Each call replaces the field, so ticks go only to the newest LiveData and earlier ones
        // stop receiving.
        intervalEventLiveData = MutableLiveData()
        return intervalEventLiveData
    }

    /** 이벤트 발생을 완전히 종료한다. (되돌릴 수 없음)
     */
    fun stop() {
        stopped.set(true)
        subject.onNext(0L)
    }
}
