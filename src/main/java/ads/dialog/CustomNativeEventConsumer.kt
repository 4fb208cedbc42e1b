/*
 * Sets the custom native dialog's adLoaded flag through runAndConsume when an event arrives; the
 * event's content is not read here.
 */
package ads.dialog

import garbenex.lib.ad.CustomNativeAdDialogFragment
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

class CustomNativeEventConsumer(val fragment: CustomNativeAdDialogFragment) : Consumer<RxEvent> {
    override fun accept(adData: RxEvent) {
        adData.runAndConsume { fragment.adLoaded = true }
    }
}
