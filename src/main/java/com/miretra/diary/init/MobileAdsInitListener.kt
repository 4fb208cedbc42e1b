/*
 * Bridges the MobileAds initialization callback to a suspended coroutine. On completion it mutes
 * ad audio, records the SDK as initialized on MobileAdsInitializer and resumes the waiting caller.
 * The status argument is never inspected.
 */
package com.miretra.diary.init

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MobileAdsInitListener(
    private val continuation: CancellableContinuation<Unit>
) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        MobileAds.setAppVolume(0f)
        MobileAds.setAppMuted(true)
        MobileAdsInitializer.isInitialized = true
        continuation.resume(Unit)
    }
}
