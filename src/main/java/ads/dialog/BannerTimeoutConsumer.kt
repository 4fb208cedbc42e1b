/*
 * Fired once by DialogShowListener's 3-second timer; it cancels the banner dialog only if nothing
 * has set adLoaded by then.
 */
package ads.dialog

import garbenex.lib.ad.BannerAdDialogFragment
import garbenex.lib.log.logger.L
import io.reactivex.rxjava3.functions.Consumer

class BannerTimeoutConsumer(
    val fragment: BannerAdDialogFragment
) : Consumer<Long> {
    override fun accept(it: Long) {
        if (!fragment.adLoaded) {
            L.i("not loaded")
            fragment.handleCancel()
        }
    }
}
