/*
 * Timeout handler for the custom native dialog: when the timer value arrives, it logs and calls
 * dismissAd only if adLoaded is still false.
 */
package ads.dialog

import garbenex.lib.ad.CustomNativeAdDialogFragment
import garbenex.lib.log.logger.L
import io.reactivex.rxjava3.functions.Consumer

class CustomNativeTimeoutConsumer(
    val fragment: CustomNativeAdDialogFragment
) : Consumer<Long> {
    override fun accept(it: Long) {
        if (!fragment.adLoaded) {
            L.i("not loaded")
            fragment.dismissAd()
        }
    }
}
