/*
 * Starts the ad for an ad dialog when that dialog is shown, and mode picks the fragment kind: 0 is
 * a banner, 1 is a custom native ad, and any other value is a native ad. Each branch first starts
 * the loading animation, unticks the no-today box and hides the ad view, so a dialog that is shown
 * again starts clean. For banners, a 3-second timer is added to the fragment's disposables. That
 * timer cancels the dialog through BannerTimeoutConsumer unless adLoaded became true first.
 */
package ads.dialog

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import garbenex.lib.ad.BannerAdDialogFragment
import garbenex.lib.ad.BannerAdListener
import garbenex.lib.ad.CustomNativeAdDialogFragment
import garbenex.lib.ad.NativeAdDialogFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxBehaviorEventBus
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.util.screenRectDp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DialogShowListener(
    val fragment: DialogFragment,
    val mode: Int
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if mode does not match the fragment's actual
                // type, so mode and fragment must be paired.
                val fr = fragment as BannerAdDialogFragment
                fr.startProgressAnimation()

                fr.noTodayCheckBox.isChecked = false
                fr.bannerContainer.visibility = View.GONE
                fr.bannerContainer.removeAllViews()

                L.d("loadAds : ${fr.builder?.adType}")
                // Only these two adType values load a banner; any other value, including a null
                // builder, dismisses the dialog.
                if (fr.builder?.adType == "admob" || fr.builder?.adType == "admob_banner") {
                    val unitId = fr.builder?.id
                    L.d("unitId : $unitId")

                    // Reset before the timer starts, so a true left over from an earlier showing
                    // cannot stop the timeout from cancelling.
                    fr.adLoaded = false
                    // Gives up on the banner if it has not loaded within 3 seconds
                    Observable.timer(3000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(BannerTimeoutConsumer(fr))
                        .also { fr.disposables += it }

                    val context = fr.context
                    // The first showing builds and loads a new AdView, which stays on the
                    // fragment, so later showings take the else branch.
                    if (fr.adView == null && context != null) {
                        // Without a unit id no ad can be requested, so the dialog is cancelled
                        // before any view is built.
                        if (unitId == null) {
                            fr.handleCancel()
                            return
                        }
                        fr.adView = AdView(context)
                        val adRequest = AdRequest.Builder().build()
                        // Larger banner only when the screen has room for it
                        val adSize = if (screenRectDp.width() > 320f &&
                            screenRectDp.height() > 535f
                        ) {
                            // Both sides must exceed the limits: a 360x640 dp screen gets 320x480,
                            // while a screen exactly 320 dp wide gets MEDIUM_RECTANGLE.
                            AdSize(320, 480)
                        } else {
                            AdSize.MEDIUM_RECTANGLE
                        }
                        fr.adView!!.adSize = adSize
                        fr.adView!!.adUnitId = unitId
                        fr.adView!!.loadAd(adRequest)

                        fr.adView!!.adListener = BannerAdListener(fr)

                        // Any exception while attaching, such as addView on a view that still has
                        // a parent, cancels the dialog.
                        try {
                            fr.bannerContainer.removeAllViews()
                            fr.bannerContainer.addView(fr.adView)
                            fr.bannerContainer.visibility = View.VISIBLE
                            fr.startProgressAnimation()
                        } catch (e: Exception) {
                            fr.handleCancel()
                            L.e(e)
                        }
                    } else {
                        // Reached when an AdView already exists or the context is null. No new
                        // load is made here, so only an "ads" event can set adLoaded before the
                        // timer fires.
                        RxBehaviorEventBus.forEventKey("ads")
                            .subscribe(BannerEventConsumer(fr)).also { fr.disposables += it }

                        try {
                            fr.bannerContainer.removeAllViews()
                            fr.bannerContainer.addView(fr.adView)
                            fr.bannerContainer.visibility = View.VISIBLE
                        } catch (e: Exception) {
                            L.e(e)
                            fr.handleCancel()
                        }
                    }
                } else {
                    // dismissAllowingStateLoss does not throw if the host's state has already been
                    // saved.
                    fr.dismissAllowingStateLoss()
                }
            }

            1 -> {
                val fr = fragment as CustomNativeAdDialogFragment
                fr.startLoadingAnimation()
                fr.noTodayCheckBox.isChecked = false
                fr.nativeAdView.visibility = View.GONE

                if (fr.builder?.adType == "admanager") {
                    // If builder or its id is null, no ad is requested and nothing further happens
                    // here.
                    fr.builder?.let {
                        it.id?.let { adUnitUri ->
                            fr.showAd(adUnitUri)
                        }
                    }
                } else {
                    fr.dismissAllowingStateLoss()
                }
            }

            else -> {
                val fr = fragment as NativeAdDialogFragment
                fr.startLoadingAnimation()
                fr.noTodayCheckBox.isChecked = false
                fr.nativeAdView.visibility = View.GONE

                // This branch has no adType check; the fragment's own retryOrDismiss decides what
                // happens next.
                fr.retryOrDismiss()
            }
        }
    }

}
