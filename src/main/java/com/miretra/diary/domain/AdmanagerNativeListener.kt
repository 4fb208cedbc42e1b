/*
 * Handles the load callbacks of an ad request whose result is the custom ad stored on
 * DiaryApplication. On failure it runs the fallback action supplied by the caller. On success it
 * posts the stored custom ad on the "ads" event bus and records an "admanager" AdResult in the
 * task, unless a success is already recorded. In both cases it tags the application's ad loading
 * trace with the outcome and stops it.
 */
package com.miretra.diary.domain

import com.miretra.diary.DiaryApplication
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxBehaviorEventBus
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.state.NetworkState

class AdmanagerNativeListener(
    private val action: () -> Unit,
    private val task: TripleStartTask,
    private val adId: String,
) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        L.e("onAdFailedToLoad $loadAdError")

        // The fallback runs before the trace is closed. This listener never sets adLoadState on
        // failure, so the state stays as it was unless the fallback changes it.
        action.invoke()

        (task.application as DiaryApplication).adLoadingTrace?.putAttribute("result", "failed")
        (task.application as DiaryApplication).adLoadingTrace?.stop()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        L.d("onAdLoaded")

        (task.application as? DiaryApplication)?.admanagerNativeCustomAd?.let { customAd ->
            L.d("onAdLoaded sendEvent")
            // This is sent only when the application is a DiaryApplication that holds a custom ad.
            // Without one, the bus gets nothing, but the state below is still set.
            RxBehaviorEventBus.sendEvent(RxEvent("ads", customAd))
        }

        // An earlier success, such as the one the setLimitDelay timer posts, is kept, so the first
        // recorded result wins.
        if (task.adLoadState !is NetworkState.Success) {
            task.setAdLoadState(
                NetworkState.Success(
                    TripleStartTask.AdResult(
                        "admanager",
                        adId
                    )
                )
            )
        }

        (task.application as DiaryApplication).adLoadingTrace?.putAttribute("result", "loaded")
        (task.application as DiaryApplication).adLoadingTrace?.stop()
    }
}
