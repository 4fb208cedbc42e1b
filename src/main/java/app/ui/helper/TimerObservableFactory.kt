/*
 * Maps a period in milliseconds to an Observable that emits an increasing count every period,
 * delivered on the Android main thread.
 */
package app.ui.helper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object TimerObservableFactory: Function<Long, ObservableSource<out Long>> {
    override fun apply(t: Long): ObservableSource<out Long> {
        return when(t) {
            // A period of 0 yields a stream that completes at once without emitting any ticks.
            0L -> {
                Observable.empty()
            }
            else -> {
                // interval runs its timer on its own computation scheduler, so subscribeOn only
                // moves the subscription. For example, t = 500 emits 0, 1, 2 at 500, 1000 and 1500
                // ms.
                Observable.interval(t,TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.single())
            }
        }
    }
}
