/*
 * Loads app icons, URLs and drawable resources through Glide, into image views or into drawable
 * callbacks. Most entry points first check that the context is an Activity, or directly wraps one,
 * that is neither finishing nor destroyed, and return silently otherwise; loadImageCircleFromUrl
 * skips that check. App icons go through resolveAppIconModel, which builds an AppIconComponent
 * model from the launcher activity or else from the application info, passing the density and the
 * package's last update time; a null model means nothing is loaded. Callback variants receive the
 * finished drawable through DrawableCallbackTarget.
 */
package garbenex.lib.utils.image

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.getLastUpdateTime
import garbenex.lib.utils.extension.resolveApplicationInfo
import garbenex.lib.utils.extension.resolveLauncherActivity
import garbenex.lib.utils.image.glide.AppIconComponent
import garbenex.lib.utils.image.glide.transformation.FitTransformation
import garbenex.lib.utils.image.glide.transformation.MaskTransformation

object ImageLoader {
    /**
     * Only Activities or wrappers whose direct base is an Activity count; the application context
     * or deeper wrapping gives false, dropping the load.
     */
    private val Context.isActive: Boolean
        get() {
            return when (this) {
                is Activity -> !isFinishing && !isDestroyed
                is ContextWrapper -> with(baseContext) { this is Activity && (!isFinishing && !isDestroyed) }
                else -> false
            }
        }

    private val ImageView.isLoadable: Boolean
        get() = context.isActive

    private fun resolveAppIconModel(context: Context, packageName: String, densityDpi: Int): AppIconComponent.Model? {
        val pm = context.packageManager
        val lastUpdateTime = pm.getLastUpdateTime(packageName)

        // Falls back to the application info when the launcher activity yields no model
        pm.resolveLauncherActivity(packageName)
            ?.let { it -> AppIconComponent.getModel(it, densityDpi, lastUpdateTime) }
            ?.let { return it }

        pm.resolveApplicationInfo(packageName)
            ?.let { it -> return AppIconComponent.getModel(it, densityDpi, lastUpdateTime) }

        return null
    }

    @JvmStatic
    fun loadAppIcon(imageView: ImageView, packageName: String) {
        if (!imageView.isLoadable)
            return

        // The icon is requested at the screen's own density.
        val densityDpi = imageView.context.resources.displayMetrics.densityDpi

        resolveAppIconModel(imageView.context, packageName, densityDpi)
            ?.let {
                // dontTransform drops default transformations, leaving FitTransformation as the
                // only one.
                Glide.with(imageView).load(it)
                    .dontTransform()
                    .transform(FitTransformation())
                    .into(imageView)
            }
    }

    @JvmStatic
    fun loadAppIconOfHighDensity(imageView: ImageView, packageName: String) {
        if (!imageView.isLoadable)
            return

        // 640 is the platform's xxxhdpi density, asking for the largest icon variant whatever the
        // screen.
        val densityDpi = 640
        resolveAppIconModel(imageView.context, packageName, densityDpi)
            ?.let {
                Glide.with(imageView).load(it)
                    .dontTransform()
                    .transform(FitTransformation())
                    .into(imageView)
            }
    }

    @JvmStatic
    fun loadAppIconWithMaskAsDrawable(
        context: Context,
        @DrawableRes maskDrawableRes: Int,
        packageName: String,
        drawableCallback: (Drawable) -> Unit
    ) {
        if (!context.isActive)
            return

        val densityDpi = context.resources.displayMetrics.densityDpi
        resolveAppIconModel(context, packageName, densityDpi)
            ?.let {
                // The masked drawable is handed to the callback; nothing is drawn by the loader.
                Glide.with(context)
                    .load(it)
                    .transform(MaskTransformation(maskDrawableRes))
                    .into(DrawableCallbackTarget(drawableCallback))
            }
    }

    /**
     * Adapts a lambda to a Glide target; clears are ignored, so the callback is never told the
     * drawable was released.
     */
    class DrawableCallbackTarget(val drawableCallback: (Drawable) -> Unit) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            drawableCallback.invoke(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // do nothing
        }
    }

    /**
     * No isLoadable check, so this runs for finishing or destroyed contexts too; RESOURCE caches
     * the cropped result, not the source.
     */
    @JvmStatic
    fun loadImageCircleFromUrl(imageView: ImageView, url: String?, placeholderResId: Int? = null) {
        var request2 = RequestOptions.circleCropTransform()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        request2 =
            if (placeholderResId != null)
                request2.placeholder(placeholderResId)
            else
                request2

        Glide.with(imageView)
            .load(url)
            .apply(request2)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    @JvmStatic
    fun loadImageFromUrl(imageView: ImageView, url: String) {
        // The only guard here that logs its refusal.
        if (!imageView.isLoadable) {
            L.e("context is not loadable state")
            return
        }

        // DATA caches the downloaded bytes, so other transforms reuse one download.
        Glide.with(imageView).load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    @JvmStatic
    fun loadImageFromUrlWithMask(imageView: ImageView, url: String, @DrawableRes maskDrawableRes: Int) {
        if (!imageView.isLoadable)
            return

        Glide.with(imageView).load(url)
            .transform(MaskTransformation(maskDrawableRes))
            .into(imageView)
    }

    @JvmStatic
    fun loadResourceWithMask(imageView: ImageView, @DrawableRes drawableRes: Int, @DrawableRes maskDrawableRes: Int) {
        if (!imageView.isLoadable)
            return

        Glide.with(imageView).load(drawableRes)
            .transform(MaskTransformation(maskDrawableRes))
            .into(imageView)
    }

    /**
     * A new cacheKey makes Glide treat the same url as a different image, skipping earlier cached
     * copies.
     */
    @JvmStatic
    fun loadImageFromUrl(imageView: ImageView, url: String, cacheKey: Any) {
        if (!imageView.isLoadable)
            return

        Glide.with(imageView).load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .signature(ObjectKey(cacheKey))
            .into(imageView)
    }

    /**
     * An Int third argument resolves here rather than to the Any cacheKey overload.
     */
    @JvmStatic
    fun loadImageFromUrl(imageView: ImageView, url: String, @DrawableRes placeHolderRes: Int) {
        if (!imageView.isLoadable)
            return

        Glide.with(imageView).load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .placeholder(placeHolderRes)
            .into(imageView)
    }

    /**
     * CustomTarget's default size keeps the drawable at its original dimensions.
     */
    @JvmStatic
    fun loadImageFromUrl(context: Context, url: String, drawableCallback: (Drawable) -> Unit) {
        if (!context.isActive)
            return

        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(DrawableCallbackTarget(drawableCallback))
    }
}
