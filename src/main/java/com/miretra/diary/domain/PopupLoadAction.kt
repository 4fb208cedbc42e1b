/*
 * Starts the popup ad flow, unless the popup was removed for today. It parses the native popup
 * config with `AdPopupResultHandler`. `PopupLoadActionFirst` is the second entry point, which
 * reads the ads order. The native handler's failure callback runs it on the IO thread.
 */
package com.miretra.diary.domain

import com.miretra.diary.data.repository.remoteconfig.network.response.AdManagerNativePopupResponse
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import garbenex.lib.utils.extension.ifJson
import garbenex.lib.utils.internal.AdFailToLoadException
import garbenex.lib.utils.internal.JsonSyntaxException
import garbenex.lib.utils.state.NetworkState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class PopupLoadAction(private val task: TripleStartTask, private val eventParams: TripleStartTask.EventParams) : Function0<Unit> {
  override fun invoke() {
    val removePopupDate = task.appSettings.removePopupDate
    // The dates are compared as exact strings, so the stored removal date must use this same
    // yyyyMMdd form to suppress the popup.
    val currentDate: String = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
    // The Play services check runs alongside the popup load and also on the removed date, so the
    // popup never blocks it.
    GlobalScope.launch {
      GooglePlayServiceCheckAction(task).invoke()
    }

    // No popup on the date it was removed
    if (removePopupDate == currentDate)
      task.setAdLoadState(NetworkState.Error(AdFailToLoadException()))
    else {
      task.setAdLoadState(NetworkState.Loading())
      // `ifJson` yields null when the config cannot be parsed, and that case sets a JSON error.
      task.remoteConfig.getAdmanagerNativePopup().ifJson(AdManagerNativePopupResponse::class.java, AdPopupResultHandler(task, eventParams))
        ?: kotlin.run { task.setAdLoadState(NetworkState.Error(JsonSyntaxException())) }
    }
  }

}

/**
 * Used as the fallback after a native ad fails. The handler returns null when the order has no
 * popup list, which also leads to the JSON error here.
 */
class PopupLoadActionFirst(private val task: TripleStartTask, private val eventParams: TripleStartTask.EventParams) : Function0<Unit> {
  override fun invoke() {
    task.remoteConfig.getAdsOrderId().ifJson(AdsOrderResponse::class.java, AdPopupResultHandler(task, eventParams))
      ?: kotlin.run { task.setAdLoadState(NetworkState.Error(JsonSyntaxException())) }
  }

}
