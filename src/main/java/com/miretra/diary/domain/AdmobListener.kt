/*
 * Listens to the banner AdView that TripleStartTask.onAdStart loads and reports the outcome back
 * into that task. A failed load sets adLoadState to an Error. A successful load records an "admob"
 * AdResult, unless a success is already present, and then posts the AdView itself on the "ads"
 * event bus. Both outcomes tag and stop the ad loading trace that onAdStart started on the
 * application. The click, close, impression and open callbacks only log.
 */
package com.miretra.diary.domain

import com.miretra.diary.DiaryApplication
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxBehaviorEventBus
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.internal.AdFailToLoadException
import garbenex.lib.utils.state.NetworkState

class AdmobListener(
    private val task: TripleStartTask,
    private val adId: String,
    private val params: TripleStartTask.EventParams,
) : AdListener() {
    override fun onAdClicked() {
        L.d("onAdClicked")
        super.onAdClicked()
    }

    override fun onAdClosed() {
        L.d("onAdClosed")
        super.onAdClosed()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        L.d("onAdFailedToLoad")
        val networkState = NetworkState.Error(AdFailToLoadException())
        // This Error is written unconditionally, so it replaces a Success that the 1000 ms limit
        // timer may already have posted. In tripleState, an ad Error next to two successful checks
        // still yields Success, with a null ad.
        task.setAdLoadState(networkState)
        (task.application as DiaryApplication).adLoadingTrace?.putAttribute("result", "failed")
        (task.application as DiaryApplication).adLoadingTrace?.stop()

        super.onAdFailedToLoad(adError)
    }

    override fun onAdImpression() {
        L.d("onAdImpression")
        super.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        L.d("onAdLoaded")
        // A success posted first by the limit timer is kept. It carries the same "admob" type and
        // the same id, because onAdStart builds both results from ad.id.
        if (task.adLoadState !is NetworkState.Success) {
            val state = NetworkState.Success(
                TripleStartTask.AdResult(
                    "admob",
                    adId
                )
            )
            task.setAdLoadState(state)
        }
        // The AdView is posted even when the state was already a success, so subscribers always
        // receive the loaded view. params.adView is non-null here, because onAdStart attaches this
        // listener only inside its adView null check.
        RxBehaviorEventBus.sendEvent(RxEvent("ads", params.adView))

        (task.application as DiaryApplication).adLoadingTrace?.putAttribute("result", "loaded")
        (task.application as DiaryApplication).adLoadingTrace?.stop()
    }


    override fun onAdOpened() {
        L.d("onAdOpened")
        super.onAdOpened()
    }
}
