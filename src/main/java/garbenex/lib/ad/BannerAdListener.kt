/*
 * Relays banner load results to the dialog fragment: a failure clears adLoaded and cancels the
 * dialog, while a success sets it, tells the builder's listener the ad shows and stops the loading
 * animation.
 */
package garbenex.lib.ad

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

import garbenex.lib.log.logger.L

class BannerAdListener(private val fragment: BannerAdDialogFragment) : AdListener() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        L.e("onAdFailedToLoad $adError")
        super.onAdFailedToLoad(adError)
        fragment.adLoaded = false
        fragment.handleCancel()
    }

    override fun onAdLoaded() {
        L.d("onAdLoaded")
        super.onAdLoaded()
        fragment.adLoaded = true
        fragment.builder?.onAdListener?.onAdShow()
        fragment.stopLoadingAnimation()
    }
}
