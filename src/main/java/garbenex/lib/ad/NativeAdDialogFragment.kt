/*
 * Shows a full-screen, dimmed dialog that displays one native ad. When the dialog appears, its
 * show listener calls loadAdManagerNative, which uses an ad handed in through setAdmobNative,
 * requests a new one with AdLoader when no load is flagged as running, or waits for one published
 * under the "ads" event-bus key. populateNativeAd binds the ad, hides the loading animation and
 * notifies the Builder's listener. A failed load either retries or closes the dialog. Views are
 * bound in onViewCreated, so loading must not start before that, and onDestroyView releases the
 * held ad and subscriptions.
 */
package garbenex.lib.ad

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.miretra.diary.R

import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxBehaviorEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.plusAssign

class NativeAdDialogFragment : DialogFragment() {
    /**
     * Set only by Builder.create. A fragment built any other way has no id, so a fresh load closes
     * the dialog straight away.
     */
    private var builder:Builder? = null
    /**
     * A preloaded ad. It is used once and then cleared, so a later call, such as a retry, starts a
     * real load instead.
     */
    private var admobNative: NativeAd? = null

    internal lateinit var nativeAdView: NativeAdView
    var adLoaded = false
    private lateinit var progressImageView: ImageView
    private lateinit var frameAnimation:AnimationDrawable
    private lateinit var closeButton:View
    lateinit var noTodayCheckBox:CheckBox

    /**
     * context feeds AdLoader, adType decides between retry and dismiss on failure, and id is the
     * ad unit requested.
     */
    class Builder(
        val context: Context,
        val adType:String?,
        val id:String?
    ) {

        var rewardUnitId:String? = null
        var onAdListener: OnAdListener? = null

        fun create(): NativeAdDialogFragment {
            val dialogFragment = NativeAdDialogFragment()
            dialogFragment.builder = this
            return dialogFragment
        }
    }

    /**
     * The image stays hidden unless the ad has at least one image. The first image sets the view
     * width; for example, drawable bounds 600 px wide give a 600 px width. With no drawable, the
     * width falls back to WRAP_CONTENT.
     */
    fun populateNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        val imageView = adView.findViewById<ImageView>(R.id.imageView)
        imageView.visibility = View.GONE

        val images = nativeAd.images
        if (images.isNotEmpty()) {
            adView.setImageView(imageView)
            imageView.visibility = View.VISIBLE

            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageDrawable(images[0].drawable)
            val bounds = images[0].drawable?.bounds
            val width = bounds?.width() ?: ViewGroup.LayoutParams.WRAP_CONTENT
            adView.layoutParams = ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Asset views are registered before setNativeAd, so the SDK sees the image view.
        adView.setNativeAd(nativeAd)
        nativeAdView.visibility = View.VISIBLE
        stopLoadingAnimation()

        builder?.onAdListener?.onAdShow()
    }

    /**
     * For "admanager" a failed load starts another load with the same id; any other type closes
     * the dialog. Once the dialog is gone, a failure does nothing.
     */
    fun retryOrDismiss() {
        // Load callbacks can arrive after dismissal. Without this check, a late failure would
        // reload or dismiss a detached fragment.
        if (!isAdded) return
        if (builder?.adType == "admanager") {
            loadAdManagerNative(builder?.id)
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * When true, another component is already loading an ad, so this dialog listens on the event
     * bus instead of making its own request.
     */
    private var loading = false

    /**
     * The ad from this dialog's own request. The previous one is destroyed when it is replaced,
     * and this one is destroyed in onDestroyView.
     */
    private var loadedNative: NativeAd? = null

    fun setAdmobNative(unifiedNativeAd: NativeAd) {
        admobNative = unifiedNativeAd
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    private fun loadAdManagerNative(adMobUnitId: String?) {
        L.d("showAdManagerNative")

        nativeAdView.visibility = View.VISIBLE

        if (admobNative != null) {
            populateNativeAd(admobNative!!, nativeAdView)
            admobNative = null
        } else {
            // AdManager instant loading
            if (loading == false) {
                startLoadingAnimation()

                // Without an id the dialog closes.
                val unitId = adMobUnitId ?: return dismissAllowingStateLoss()

                L.d("loadNative()")

                val context = builder?.context
                if (context != null) {
                    // No request is made when builder is null.
                    val adLoader = AdLoader.Builder(context, unitId).apply {
                        forNativeAd { nativeAd ->
                            // Show the ad.
                            L.d("forNativeAd ${nativeAd}")

                            // The ad can arrive after the view is destroyed. In that case it is
                            // destroyed at once rather than bound to views that are gone.
                            if (view == null) {
                                nativeAd.destroy()
                                return@forNativeAd
                            }
                            loadedNative?.destroy()
                            loadedNative = nativeAd
                            populateNativeAd(nativeAd, nativeAdView)
                        }

                        // Video ads start with sound.
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(false)
                            .build()

                        val adOptions = NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build()

                        withNativeAdOptions(adOptions)

                        withAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                                L.e("onAdFailedToLoad ${adError}")
                                // Goes through retryOrDismiss, so "admanager" loads again with the
                                // same id and any other type closes.
                                retryOrDismiss()
                            }

                            override fun onAdLoaded() {
                                super.onAdLoaded()
                                L.d("onAdLoaded")
                                // Stops the spinner as soon as the SDK reports a load, even before
                                // the ad is bound.
                                stopLoadingAnimation()
                            }
                        })
                    }.build()
                    adLoader.loadAd(AdRequest.Builder().build())
                }
            } else {
                // An ad is already being loaded elsewhere; wait for it on the event bus
                var disposable = RxBehaviorEventBus.forEventKey("ads")
                    .subscribe { event ->
                        if (event is NativeAd) {
                            // Every NativeAd event rebinds the view, and events of any other type
                            // are ignored.
                            populateNativeAd(event, nativeAdView)
                        }
                    }
                // Collected so onDestroyView can dispose it, which stops bus events from reaching
                // views that no longer exist.
                disposables.plusAssign(disposable)
            }
        }
    }

    fun startLoadingAnimation() {
        progressImageView.visibility = View.VISIBLE
        // Loops the frames until stopLoadingAnimation is called.
        frameAnimation.isOneShot = false
        frameAnimation.start()
    }

    private fun stopLoadingAnimation() {
        L.d("stopLoadingAnimation")
        progressImageView.visibility = View.GONE
        frameAnimation.stop()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window!!
        // requestFeature must run before content is set, which is why it is done here rather than
        // in onViewCreated.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_native_ad, container)
    }

    private val disposables = AndroidDisposable()

    /**
     * Subscriptions are dropped before the ad is destroyed, so no bus event can bind to views
     * being torn down.
     */
    override fun onDestroyView() {
        disposables.dispose()
        loadedNative?.destroy()
        loadedNative = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to fill the screen. With the transparent background set in
        // onViewCreated, the layout alone decides what shows over the 75% dim.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.FadeInOutDialogAnimation
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(0.75f)

        nativeAdView = requireView().findViewById(R.id.nativeAdView)!!
        progressImageView = requireView().findViewById(R.id.progressImageView)!!
        // Assumes the progress view's background is an AnimationDrawable; any other background
        // throws ClassCastException here.
        frameAnimation = progressImageView.background as AnimationDrawable

        closeButton = requireView().findViewById(R.id.closeButton)!!
        noTodayCheckBox = requireView().findViewById(R.id.noTodayCheckBox)!!

        closeButton.setOnClickListener {
            // The checkbox choice reaches the listener before the dialog closes.
            if (noTodayCheckBox.isChecked) {
                builder?.onAdListener?.onRemoveTodayPopup()
            }
            dismissAllowingStateLoss()
        }

        // Loading waits until the dialog is shown, when every lateinit view above has been
        // assigned.
        dialog?.setOnShowListener {
            loadAdManagerNative(builder?.id)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // FragmentManager throws IllegalStateException if show is called after state has been
            // saved; the error is logged and the dialog is not shown.
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            L.e(e)
        }
    }

    companion object {
        var FRAGMENT_TAG_NAME = "ad_dialog"
    }
}
