/*
 * Turns a NestedScrollView's scroll changes into an RxJava Observable of ViewScrollChangeEvent.
 * Subscribing installs a listener that also serves as the Disposable, and disposing removes it
 * from the view.
 */
package rxbinding.scroll

import androidx.core.widget.NestedScrollView
import com.jakewharton.rxbinding4.internal.checkMainThread
import com.jakewharton.rxbinding4.view.ViewScrollChangeEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

internal class ScrollChangeObservable(private val view: NestedScrollView) : Observable<ViewScrollChangeEvent>() {
    override fun subscribeActual(observer: Observer<in ViewScrollChangeEvent>) {
        // Off the main thread, checkMainThread reports an error to the observer, so no listener is
        // installed.
        if (!checkMainThread(observer)) {
            return
        }
        val listener = ScrollChangeDisposable(view, observer)
        // onSubscribe comes before installing the listener so the observer holds the Disposable
        // before any event arrives. The view keeps a single scroll listener, so this replaces any
        // earlier one.
        observer.onSubscribe(listener)
        view.setOnScrollChangeListener(listener)
    }

    internal class ScrollChangeDisposable(private val view: NestedScrollView, private val observer: Observer<in ViewScrollChangeEvent>) : MainThreadDisposable(), NestedScrollView.OnScrollChangeListener {

        override fun onDispose() {
            view.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        }

        override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            if (!isDisposed()) {
                val event = ViewScrollChangeEvent(view, scrollX, scrollY, oldScrollX, oldScrollY)
                observer.onNext(event)
            }
        }
    }

}
