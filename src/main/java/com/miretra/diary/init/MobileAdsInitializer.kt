/*
 * Initializes the MobileAds SDK from a coroutine, switching to the IO dispatcher. On a call made
 * before initialization has completed, it registers a fixed list of test device ids and then
 * suspends until MobileAdsInitListener reports completion. That listener sets isInitialized, so
 * later calls only log and return.
 */
package com.miretra.diary.init

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import garbenex.lib.log.logger.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object MobileAdsInitializer {
    // MobileAds SDK를 두 번 이상 초기화하지 않도록 초기화 완료 여부를 저장
    var isInitialized = false
        /**
         * Only code in this module can set the flag; MobileAdsInitListener does so once the SDK
         * reports completion.
         */
        internal set

    suspend fun initializeIfNeeded(context: Context) {
        withContext(Dispatchers.IO) {
            if (isInitialized) {
                L.i("MobileAds was already initialized.")
            } else {
                L.i("Initializing MobileAds...")

                val testDeviceIds: MutableList<String> = mutableListOf()
                testDeviceIds.add("7B5BBC09DD3A38EE561C6FCF8CE32137")
                testDeviceIds.add("548699A718A13573DE96C4B2F2EEAA6D")
                testDeviceIds.add("076904F4D4BE6C478AFC3AB0C3FED0E7")
                testDeviceIds.add("47555061E793055630C437E78F7A8C50")
                testDeviceIds.add("B217D747B627EF838CAC0478ABAD9E92")
                testDeviceIds.add("56CD0F8448955F803D50BC72AC790B7B")
                testDeviceIds.add("18D5737272135AD65A5D0CBBA8A21E94")
                testDeviceIds.add("B7F933CDAAAD9C3D3EAAD0096B3969EF")
                testDeviceIds.add("FE8A608EB96472259ADDC331EE15195B")
                testDeviceIds.add("CC7D0803E7B9209930F34C9C93207A04")
                testDeviceIds.add("5CAF1D997D55A730DA8707162F3FDCC4")
                testDeviceIds.add("1B51594BF6766162B43CBDEC9A87BEBE")
                // The request configuration is applied before initialize, so the listed devices
                // count as test devices from the first ad request on.
                MobileAds.setRequestConfiguration(
                    RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds.toMutableList())
                        .build()
                )
                // Suspends until MobileAdsInitListener resumes the continuation, so the log below
                // runs only after the SDK has reported completion.
                suspendCancellableCoroutine { continuation -> MobileAds.initialize(context, MobileAdsInitListener(continuation)) }

                L.i("MobileAds has been initialized.")
            }
        }
    }

}
