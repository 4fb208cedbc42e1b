/*
 * Marks the native ad dialog's ad as loaded through runAndConsume whenever an event is delivered
 * to it.
 */
package ads.dialog

import garbenex.lib.ad.NativeAdDialogFragment
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

class NativeEventConsumer(val fragment: NativeAdDialogFragment) : Consumer<RxEvent> {
    override fun accept(adData: RxEvent) {
        adData.runAndConsume { fragment.adLoaded = true }
    }

}
