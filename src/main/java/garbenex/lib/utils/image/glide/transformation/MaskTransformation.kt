/*
 * Masks images in Glide. The Context is injected through Koin. transform paints the mask drawable
 * into a pooled bitmap of the output size and then draws the source over it with SRC_IN, so only
 * the masked area keeps any pixels. equals, hashCode and the disk cache key all come from the
 * class name and the mask resource id, so transformations with the same mask share cached results.
 */
package garbenex.lib.utils.image.glide.transformation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.security.MessageDigest

/**
 * Keeps only the pixels of the image that lie under the opaque part of [maskDrawableRes], drawn
 * at the output size.
 */
class MaskTransformation(@DrawableRes private val maskDrawableRes: Int) : BitmapTransformation(), KoinComponent {
    /**
     * Resolved from Koin on first access, inside transform, not when the transformation is built.
     */
    private val context: Context by inject()

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // ARGB_8888 keeps an alpha channel, which SRC_IN needs to cut the source to the mask's
        // shape.
        val transformed = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(transformed)
        // If the drawable can't be loaded, nothing is drawn, the destination stays transparent,
        // and SRC_IN then yields a fully transparent result.
        ContextCompat.getDrawable(context, maskDrawableRes)?.apply {
            setBounds(0, 0, outWidth, outHeight)
            draw(canvas)
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // SRC_IN multiplies the source alpha by the alpha the mask left; where the mask has
            // alpha 0, the output has alpha 0.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        // The null source rect stretches the whole source to the output size, without keeping its
        // aspect ratio.
        canvas.drawBitmap(toTransform, null, android.graphics.Rect(0, 0, outWidth, outHeight), paint)
        return transformed
    }

    override fun equals(other: Any?): Boolean {
        return other is MaskTransformation && other.maskDrawableRes == maskDrawableRes
    }

    override fun hashCode(): Int {
        return Util.hashCode(idString.hashCode(), maskDrawableRes)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Must change exactly when equals does, or cached results from another mask would be
        // reused.
        messageDigest.update((idString + maskDrawableRes).toByteArray(CHARSET))
    }

    companion object {
        private val idString = MaskTransformation::class.java.name
    }
}
