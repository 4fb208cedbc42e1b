package com.miretra.diary.ui.main

import com.miretra.diary.DiaryApplication
import garbenex.lib.ad.OnAdListener
import garbenex.lib.log.logger.L
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class NativeAdListener(
    private val fragment: BottomNavFragment,
    private val finishCallback: BottomNavCallback
) : OnAdListener {
    override fun onAdShow() {
        L.d("onAdShow")
    }

    /**
     * Destroys both shared ads and nulls the references, so a repeated dismissal is harmless. This
     * is skipped for any other Application type.
     */
    override fun onDismiss() {
        L.d("onDismiss")
        (fragment.application as? DiaryApplication)?.let { application ->
            application.adView?.destroy()
            application.admanagerNativeCustomAd?.destroy()
            application.adView = null
            application.admanagerNativeCustomAd = null
        }
    }

    override fun onFinish() {
        L.d("onFinish")
        finishCallback.invoke()
    }

    override fun onLoadFailed() {
        L.d("onLoadFailed")
    }

    override fun onRemoveTodayPopup() {
        // Saves today's date as a yyyyMMdd string.
        val dataFormat = DateTimeFormatter.ofPattern("yyyyMMdd")
        val today = LocalDate.now()
        val todayString = today.format(dataFormat)
        with(fragment.settingProvider) {
            removePopupDate = todayString
        }
    }
}
