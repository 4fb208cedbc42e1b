/*
 * Rx consumer that ignores the tick value and sets Unit on the event's LiveData each time. Because
 * it uses setValue, it must run on the main thread.
 */
package app.ui.helper

import garbenex.lib.utils.util.IntervalEvent
import io.reactivex.rxjava3.functions.Consumer

class IntervalEventSignaler(private val event: IntervalEvent): Consumer<Long> {
    override fun accept(t: Long) {
        event.intervalEventLiveData.setValue(Unit)
    }
}
