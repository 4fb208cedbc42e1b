/*
 * Turns a parsed remote-config popup response into an ad load. For an ads order, it takes the
 * first popup entry and starts it on the UI thread. For a native popup response, it builds an Ad
 * Manager loader for the `main` id, starts a performance trace and loads the ad. A failed load
 * falls back to the ads-order path through `PopupLoadActionFirst`. Bad or unusable data is
 * reported through `task.setAdLoadState` as a JSON error.
 */
package com.miretra.diary.domain

import com.miretra.diary.DiaryApplication
import com.miretra.diary.data.repository.remoteconfig.network.response.AdManagerNativePopupResponse
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.perf.FirebasePerformance
import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.JsonSyntaxException
import garbenex.lib.utils.state.NetworkState

class AdPopupResultHandler(private val task: TripleStartTask, private val params: TripleStartTask.EventParams) : Function1<Any, Unit?> {
  // Returns null when the ads order has no popup list, so the caller reports a parse error
  override fun invoke(result: Any): Unit? {
    if (result is AdsOrderResponse) {
      return result.mainPopupStart?.let { start ->
        if (start.isNotEmpty()) {
          // Only the first entry counts. An empty list sets no ad state at all and still returns
          // Unit.
          val item = start[0]
          // A null entry, or any `ad` value other than "admob", is reported as a JSON error.
          if (item?.ad == "admob") {
            task.onUiThread { task.onAdStart(item, params) }
          } else {
            task.setAdLoadState(NetworkState.Error(JsonSyntaxException()))
          }
        }
      }
    } else if (result is AdManagerNativePopupResponse) {
      L.d("onAdStart : $result")

      // A null or empty `main` id skips loading and goes to the error branch below.
      result.main?.takeIf { it.isNotEmpty() }?.let { id ->
        task.onUiThread(AdLoadRunnable(task, result))
        // Falls back to the ads order when the native ad cannot be loaded
        val onFailed: () -> Unit = { task.onIoThread(PopupLoadActionFirst(task, params)) }
        L.d("loadNative id : $id")
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val builder = AdLoader.Builder(task.application, id)
        // The loaded custom-format ad is stored on the application object, not returned from here.
        builder.forCustomFormatAd("YOUR_CUSTOM_FORMAT_ID", { ad -> (task.application as DiaryApplication).admanagerNativeCustomAd = ad }, null)
        builder.withNativeAdOptions(nativeAdOptions)
        builder.withAdListener(AdmanagerNativeListener(onFailed, task, id))
        val loader = builder.build()
        val request = AdManagerAdRequest.Builder().build()
        (task.application as DiaryApplication).adLoadingTrace = FirebasePerformance.getInstance().newTrace("ad_loading")
        (task.application as DiaryApplication).adLoadingTrace?.start()
        (task.application as DiaryApplication).adLoadingTrace?.putAttribute("adType", "admanager")
        loader.loadAd(request)
      } ?: kotlin.run {
        task.setAdLoadState(NetworkState.Error(JsonSyntaxException()))
      }
    }
    // Any other result type falls through to here and returns Unit, so it is not reported as a
    // parse failure.
    return Unit
  }
}
