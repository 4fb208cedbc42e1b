/*
 * Subscribed by DialogShowListener to the "ads" event key when an AdView already exists; each
 * event is logged and then sets adLoaded through runAndConsume.
 */
package ads.dialog

import garbenex.lib.ad.BannerAdDialogFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

class BannerEventConsumer(val fragment: BannerAdDialogFragment) : Consumer<RxEvent> {
    override fun accept(it: RxEvent) {
        L.d("forEventKey(\"ads\") ${it.content}")
        it.runAndConsume { fragment.adLoaded = true }
    }
}
