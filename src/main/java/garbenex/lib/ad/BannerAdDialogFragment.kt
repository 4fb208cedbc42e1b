/*
 * Shows a full-screen, translucent dialog that hosts an AdMob banner under a looping progress
 * animation, with two close controls. Builder.create attaches the builder, so its OnAdListener
 * hears about dismissal and ad display. Views are bound in onViewCreated. BannerAdListener then
 * either cancels the dialog or calls stopLoadingAnimation, whose timer lives in disposables and is
 * cleared along with the AdView in onDestroyView.
 */
package garbenex.lib.ad

import ads.dialog.BannerClickListener
import ads.dialog.BannerProgressConsumer
import ads.dialog.DialogShowListener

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
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.ads.AdView
import com.miretra.diary.R

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.addTo

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class BannerAdDialogFragment : DialogFragment() {
    companion object {
        var FRAGMENT_TAG_NAME = "ad_dialog"

    }

    lateinit var bannerContainer: LinearLayout
    private lateinit var closeButton: View
    private lateinit var closeButtonDelay: View
    lateinit var progressImageView: ImageView
    lateinit var frameAnimation: AnimationDrawable

    lateinit var noTodayCheckBox: CheckBox
    /**
     * Holds Rx subscriptions such as the stop-animation timer, so onDestroyView can cancel them
     * before the views go away.
     */
    val disposables = AndroidDisposable()
    internal var adLoaded = false
    var adView: AdView? = null


    /**
     * Set only by Builder.create and read for its OnAdListener; when it is null, every listener
     * callback is skipped.
     */
    internal var builder: Builder? = null

    fun setAdmobBanner(adView: AdView?) {
        L.d("setAdmobBanner")
        this.adView = adView
    }

    fun setLoading(isLoading: Boolean) {}

    class Builder(
        val context: Context,
        val adType: String?,
        val id: String?,
    ) {
        var rewardUnitId: String? = null
        var showSupportButton = false
        var index = 0
        var onAdListener: OnAdListener? = null

        /**
         * The builder goes into a plain field rather than the arguments Bundle, so a fragment the
         * system recreates with the default constructor has a null builder.
         */
        fun create(): BannerAdDialogFragment {
            val dialog = BannerAdDialogFragment()
            dialog.arguments = Bundle()
            dialog.builder = this
            return dialog
        }
    }

    /**
     * Catches IllegalStateException from super.show, such as showing after state is saved, and
     * logs it instead of crashing the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            L.e(e)
        }
    }

    /**
     * Notifies the listener before dismissing, and dismisses allowing state loss, so this also
     * works after onSaveInstanceState.
     */
    internal fun handleCancel() {
        L.ee("onCancelButtonClick")
        builder?.onAdListener?.onDismiss()
        dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_banner_ad, container)
    }

    override fun onDestroyView() {
        disposables.dispose()
        adView?.destroy()

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.attributes?.windowAnimations = R.style.FadeInOutDialogAnimation

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setDimAmount(.75f)

        // Each lookup uses !!, so the layout must contain every id here or this throws; the cast
        // also requires progressImageView's background to be an AnimationDrawable.
        progressImageView = this.view?.findViewById<ImageView>(R.id.progressImageView)!!
        closeButtonDelay = this.view?.findViewById<View>(R.id.closeButtonDelay)!!
        frameAnimation = progressImageView.background as AnimationDrawable
        bannerContainer = this.view?.findViewById<LinearLayout>(R.id.view_banner_container)!!
        noTodayCheckBox = this.view?.findViewById<CheckBox>(R.id.noTodayCheckBox)!!
        closeButton = this.view?.findViewById<View>(R.id.closeButton)!!
        // Both close controls share BannerClickListener and are told apart by the index 0 or 1.
        closeButton.setOnClickListener(BannerClickListener(this, 0))

        closeButtonDelay.setOnClickListener(BannerClickListener(this, 1))
        dialog?.setOnShowListener(DialogShowListener(this, 0))

    }

    fun startProgressAnimation() {
        progressImageView.visibility = View.VISIBLE
        frameAnimation.isOneShot = false
        frameAnimation.start()
    }

    internal fun stopLoadingAnimation() {
        // Waits one second off the main thread, then runs BannerProgressConsumer on the main
        // thread; disposables cancels the timer if the view is destroyed first.
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BannerProgressConsumer(this))
            .addTo(disposables)
    }

}
