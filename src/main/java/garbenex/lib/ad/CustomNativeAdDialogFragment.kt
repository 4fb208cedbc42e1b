/*
 * Shows a custom-format native ad in a full-screen, dimmed, title-less dialog whose image is
 * scaled to fit the screen. A Builder supplies the context, the listener and the ad settings, and
 * create() attaches it to a new fragment. A caller can hand over a preloaded ad with
 * setAdmobNative() and mark an outside load with setLoading(). showAd() then does one of three
 * things: binds that pending ad, starts its own AdLoader request, or waits on the "ads" event bus
 * key. Failed loads and ads without an image go through dismissAd(), and onDestroyView() disposes
 * the subscriptions and destroys the held ads.
 */
package garbenex.lib.ad

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.miretra.diary.R

import ads.dialog.CustomNativeClickListener
import ads.dialog.CustomNativeEventConsumer
import ads.dialog.CustomNativeTimeoutConsumer
import ads.dialog.DialogShowListener

import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxBehaviorEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.plusAssign

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class CustomNativeAdDialogFragment : DialogFragment() {
    /**
     * Holds the timeout timer and any event bus subscription from showAd; all are disposed
     * together in onDestroyView.
     */
    private val disposables = AndroidDisposable()
    /**
     * showAd resets this to false; bindNativeAd and onAdLoaded set it to true.
     */
    var adLoaded: Boolean = false
    /**
     * Set from outside through setLoading; when true and no pending ad exists, showAd waits on the
     * event bus instead of loading its own ad.
     */
    private var loading: Boolean = false
    internal lateinit var nativeAdView: NativeAdView
    private lateinit var closeButton: View
    private lateinit var closeButtonDelay: View
    private lateinit var progressImageView: ImageView
    private lateinit var frameAnimation: AnimationDrawable
    /**
     * Ad handed in before showing; showAd binds it and then clears this field.
     */
    private var pendingNativeAd: NativeCustomFormatAd? = null
    /**
     * The ad currently shown; onDestroyView destroys it and clears the reference.
     */
    private var boundNativeAd: NativeCustomFormatAd? = null
    lateinit var noTodayCheckBox: CheckBox
    /**
     * Stays null unless the fragment was made through Builder.create; each listener call and the
     * AdLoader path are skipped when it is null.
     */
    var builder: Builder? = null

    class Builder(
        val context: Context,
        val adType: String?,
        val id: String?
    ) {
        var rewardUnitId: String? = null
        var onAdListener: OnAdListener? = null

        /**
         * Only links the builder to the fragment; no ad work starts until showAd is called.
         */
        fun create(): CustomNativeAdDialogFragment {
            return CustomNativeAdDialogFragment().apply {
                this.builder = this@Builder
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_native_ad, container)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature has to be requested before the dialog gets any content, so this is
            // done here rather than once the view exists.
            this.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            this.setCanceledOnTouchOutside(true)
        }
    }

    override fun onDestroyView() {
        disposables.dispose()
        // Destroys an ad set through setAdmobNative that was never bound, and the bound ad.
        pendingNativeAd?.destroy()
        boundNativeAd?.destroy()
        boundNativeAd = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = R.style.FadeInOutDialogAnimation
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0.75f)
        // These lateinit views are set only here, so showAd and bindNativeAd must not run before
        // onViewCreated; each !! throws if the layout lacks that id.
        nativeAdView = this.view?.findViewById<NativeAdView>(R.id.nativeAdView)!!
        progressImageView = this.view?.findViewById<ImageView>(R.id.progressImageView)!!
        closeButtonDelay = this.view?.findViewById<View>(R.id.closeButtonDelay)!!
        // The progress image's background must be an AnimationDrawable, or this cast throws.
        frameAnimation = progressImageView.background as AnimationDrawable
        closeButton = this.view?.findViewById<View>(R.id.closeButton)!!
        noTodayCheckBox = this.view?.findViewById<CheckBox>(R.id.noTodayCheckBox)!!

        // Each button gets this fragment plus a different int, 0 for the plain close button and 1
        // for the delayed one.
        closeButton.setOnClickListener(CustomNativeClickListener(this, 0))
        closeButtonDelay.setOnClickListener(CustomNativeClickListener(this, 1))
        dialog?.setOnShowListener(DialogShowListener(this, 1))
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog window exists, and stretches the window to full
        // screen; the transparent background set earlier lets the 0.75 dim show around the ad.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun setAdmobNative(nativeCustomAd: NativeCustomFormatAd?) {
        this.pendingNativeAd = nativeCustomAd
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun showAd(adId: String) {
        L.d("showAdManagerNative $adId")
        nativeAdView.visibility = View.VISIBLE

        // Fires once, 3000 ms after showAd, on the main thread; because it sits in disposables, it
        // never fires after the view is destroyed, and each call to showAd adds another timer.
        val timeoutSub = Observable.timer(3000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CustomNativeTimeoutConsumer(this))
        disposables += timeoutSub

        adLoaded = false

        // Order of choice: a pending ad is bound at once; otherwise a new request starts unless
        // another load is marked as running, in which case the fragment waits on the bus.
        if (pendingNativeAd != null) {
            bindNativeAd(pendingNativeAd!!, nativeAdView)
            pendingNativeAd = null
        } else if (!loading) {
            startLoadingAnimation()
            L.d("loadNative()")

            if (builder?.context != null) {
                val adLoader =
                    AdLoader.Builder(builder?.context!!, adId).apply {
                        forCustomFormatAd(
                            "11888177",
                            { ad -> if (view == null) ad.destroy() else bindNativeAd(ad, nativeAdView) },
                            null
                        )

                        withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(
                                    VideoOptions.Builder()
                                        .setStartMuted(false).build()
                                )
                                .build()
                        )

                        withAdListener(object : AdListener() {
                            // Notifies onLoadFailed, then dismissAd also notifies onDismiss, so a
                            // failed load gives two callbacks.
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                                L.e("onAdFailedToLoad $adError")
                                builder?.onAdListener?.onLoadFailed()
                                adLoaded = false
                                dismissAd()
                            }

                            // Only stops the spinner; the actual binding happens in the
                            // custom-format callback above.
                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                L.d("onAdLoaded")
                                adLoaded = true
                                stopLoadingAnimation()
                            }
                        })
                    }.build()

                adLoader.loadAd(AdManagerAdRequest.Builder().build())
            }
        } else {
            // The consumer receives this fragment and handles whatever is published under the
            // "ads" key.
            disposables += RxBehaviorEventBus
                .forEventKey("ads")
                .subscribe(CustomNativeEventConsumer(this))
        }
    }

    fun startLoadingAnimation() {
        progressImageView.visibility = View.VISIBLE
        // Not one-shot, so the frames loop until stopLoadingAnimation is called.
        frameAnimation.isOneShot = false
        frameAnimation.start()
    }

    fun stopLoadingAnimation() {
        L.d("stopLoadingAnimation")
        progressImageView.visibility = View.GONE
        frameAnimation.stop()
    }

    /**
     * The ad is stored before the image is checked, so onDestroyView destroys it even when the
     * image is missing and the dialog is dismissed.
     */
    fun bindNativeAd(nativeAd: NativeCustomFormatAd, adView: NativeAdView) {
        L.dd()
        adLoaded = true
        boundNativeAd = nativeAd

        val adImageView = adView.findViewById<ImageView>(R.id.imageView).apply {
            visibility = View.GONE
        }
        val debugTextView = adView.findViewById<TextView>(R.id.debugTextView)

        val image = nativeAd.getImage("image")
        if (image != null) {
            // With no context (fragment detached), sizing and the impression are skipped, but the
            // view is still shown and onAdShow still fires.
            context?.let { ctx ->
                adView.imageView = adImageView
                adImageView.apply {
                    visibility = View.VISIBLE
                    adjustViewBounds = true
                    setImageDrawable(image.drawable)
                }

                // Fall back to 0 when the image asset has no drawable or bounds.
                val startWidth = image.drawable?.bounds?.width() ?: 0
                val startHeight = image.drawable?.bounds?.height() ?: 0

                // Fit the image into the screen minus its margins, keeping the aspect ratio
                val marginWidth =
                    ctx.resources.getFraction(
                        R.fraction.ad_popup_view_margin_ratio_width,
                        1,
                        1) * getScreenSize().first

                // Example: on a 1080x1920 screen with a width fraction of 0.1, marginWidth is 108
                // and width is 864; a 600x400 image then gets height 864*400/600 = 576.
                var width = (getScreenSize().first - marginWidth * 2).toInt()
                var height = (width * startHeight.toFloat() / startWidth.toFloat()).toInt()

                val marginHeight =
                    ctx.resources.getFraction(
                        R.fraction.ad_popup_view_margin_ratio_height,
                        1,
                        1) * getScreenSize().second

                // Clamp tall images: with a height fraction of 0.1 the limit is 1920-384 = 1536,
                // so a 300x900 image first gets height 2592, which is clamped to 1536, giving
                // width 300*1536/900 = 512.
                if (height > (getScreenSize().second - marginHeight * 2).toInt()) {
                    height = (getScreenSize().second - marginHeight * 2).toInt()
                    width = (startWidth.toFloat() * height / startHeight.toFloat()).toInt()
                }

                adView.imageView?.layoutParams = ConstraintLayout.LayoutParams(width, height)

                val adLayoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                adView.layoutParams = adLayoutParams


                adView
                    .imageView
                    ?.setOnClickListener {
                        // Clicks are reported to the ad under the same "image" asset name that was
                        // read above.
                        nativeAd.performClick("image")
                    }
                // The impression is recorded once per bind, after the image is in place.
                nativeAd.recordImpression()

                nativeAd.getText("title")
                debugTextView.text = ""
                debugTextView.visibility = View.GONE

            }

            nativeAdView.visibility = View.VISIBLE
            stopLoadingAnimation()
            builder?.onAdListener?.onAdShow()
        } else {
            // A custom-format ad without an "image" asset cannot be shown, so the dialog closes.
            L.e("image is null")
            dismissAd()
        }
    }

    /**
     * Reads the default display's metrics on each call; with no activity, the metrics stay at
     * their default values of 0.
     */
    private fun getScreenSize(): Pair<Int, Int> {
        val windowManager = activity?.windowManager
        val display = windowManager?.defaultDisplay

        val displayMetrics = DisplayMetrics()
        display?.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        return Pair(width, height)
    }

    /**
     * The listener hears onDismiss before the dismissal. Allowing state loss lets this run from ad
     * callbacks that arrive after the state has been saved.
     */
    fun dismissAd() {
        builder?.onAdListener?.onDismiss()
        dismissAllowingStateLoss()
    }

    override fun show(
        manager: FragmentManager, tag: String?
    ) {
        // When super.show throws an IllegalStateException, for example because the manager's state
        // is already saved, the error is logged and the dialog is simply not shown.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            L.e(e)
        }
    }

    companion object {
        /**
         * Tag used when showing this dialog through a FragmentManager.
         */
        var FRAGMENT_TAG_NAME: String = "ad_dialog"
    }
}
