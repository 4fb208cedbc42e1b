/*
 * Loads a requested number of AdMob native ads for one ad unit id and publishes the gathered ads
 * as a successful Resource. doTask starts the load on an IO thread and returns the same LiveData
 * on every call. Each load callback decrements requestCount, and the callback that brings it to
 * zero sets the collected list.
 */
package com.miretra.diary.domain

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import garbenex.lib.domain.UseCase
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class LoadAdTask(
    initValue: EventParams? = null
) : UseCase<Resource<List<NativeAd>>, LoadAdTask.EventParams>(initValue) {

	/**
	 * Counts the callbacks still expected in the current load; it is set to count at the start of
	 * each load.
	 */
	var requestCount = 0

	override fun doTask(params: EventParams): LiveData<Resource<List<NativeAd>>> {
		onIoThread {
			loadAdmobNative(params.aid, params.count)
		}
		return resultLiveData
	}

	/**
	 * Initialised with the instance, so every doTask call returns this same LiveData.
	 */
	private val resultLiveData = createLiveData()

	private val loadedAds = ArrayList<NativeAd>()

	private fun loadAdmobNative(aid: String, count: Int) {
		L.d("loadNative id : $aid")
		requestCount = count
		// Drops ads from an earlier load so the published list holds only this round's ads.
		loadedAds.clear()

		// Video ads start muted.
		val video = VideoOptions.Builder()
			.setStartMuted(true)
			.build()

		val option = NativeAdOptions.Builder()
			.setVideoOptions(video)
			.build()

		val adLoader: AdLoader =
			AdLoader.Builder(application, aid)
				.forNativeAd {
					loadedAds.add(it)
					requestCount -= 1
					if (requestCount == 0) {
						resultLiveData.value = Resource.success(loadedAds)
					}
				}
				.withNativeAdOptions(option)
				.withAdListener(object : AdListener() {
					override fun onAdFailedToLoad(adError: LoadAdError) {
						super.onAdFailedToLoad(adError)
						L.e("onAdFailedToLoad ${adError.message}")
						requestCount -= 1
						if (requestCount == 0) {
							resultLiveData.value = Resource.success(loadedAds)
						}
					}

					override fun onAdLoaded() {
						super.onAdLoaded()
						L.d("onAdLoaded")
						requestCount -= 1
						if (requestCount == 0) {
							resultLiveData.value = Resource.success(loadedAds)
						}
					}
				})
				.build()

		// Requests count ads in one call, with count defaulting to 1 in EventParams.
		adLoader.loadAds(AdRequest.Builder().build(), count)
	}

	data class EventParams(val aid: String, val count: Int = 1)

	/**
	 * Resolved lazily from Koin on first use, so Koin must be started before the first load.
	 */
	val application: Application by inject()

}
