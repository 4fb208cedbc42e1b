/*
 * Handles the ad dialog's events for the bottom navigation screen. Dismissing destroys the ad
 * objects cached on the application and clears them. Finishing runs the supplied callback. The
 * remove-today request saves the current date into the settings.
 */
package com.miretra.diary.ui.main

import com.miretra.diary.DiaryApplication
import garbenex.lib.ad.OnAdListener
import garbenex.lib.log.logger.L
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class BannerAdListener(
    private val fragment: BottomNavFragment,
    private val finishCallback: BottomNavCallback
) : OnAdListener {
    override fun onAdShow() {
        L.d("onAdShow")
    }

    override fun onDismiss() {
        L.d("onDismiss")
        (fragment.application as? DiaryApplication)?.let { application ->
            application.adView?.destroy()
            application.admanagerNativeCustomAd?.destroy()
            // The fields are nulled after destroy, so a later null check finds no ad.
            application.adView = null
            application.admanagerNativeCustomAd = null
        }
    }

    override fun onFinish() {
        L.d("onFinish")
        finishCallback.invoke()
    }

    override fun onLoadFailed() {
        L.d("onReviewClick")
    }

    override fun onRemoveTodayPopup() {
        // The pattern gives eight digits with no separators: a four-digit year, a two-digit month
        // and a two-digit day.
        val dataFormat = DateTimeFormatter.ofPattern("yyyyMMdd")
        val today = LocalDate.now()
        val todayString = today.format(dataFormat)
        with(fragment.settingProvider) {
            removePopupDate = todayString
        }
    }
}
