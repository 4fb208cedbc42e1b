/*
 * Adds an extension that exposes a NestedScrollView's scroll changes as an Observable; nothing is
 * attached to the view until the Observable is subscribed.
 */
package rxbinding.scroll

import androidx.annotation.CheckResult
import androidx.core.widget.NestedScrollView
import com.jakewharton.rxbinding4.view.ViewScrollChangeEvent
import io.reactivex.rxjava3.core.Observable

/**
 * Scroll changed events on [NestedScrollView].
 */
@CheckResult
 fun NestedScrollView.scrollChangeEvents(): Observable<ViewScrollChangeEvent> {
    return ScrollChangeObservable(this)
}
