/*
 * Stretches a bitmap to exactly the requested output size, ignoring its aspect ratio, as a Glide
 * transformation. It takes no parameters, so all instances are equal and share one hash and one
 * disk cache key built from the fixed id string.
 */
package garbenex.lib.utils.image.glide.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

import java.security.MessageDigest

class FitTransformation() : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val dstRect = Rect(0, 0, outWidth, outHeight)

        // The result is always ARGB_8888 at the target size, whatever the source config is.
        val transformed = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(transformed)
        // A null source rect draws the whole bitmap scaled into dstRect, and the shared filtering
        // paint smooths the scaling.
        canvas.drawBitmap(toTransform, null, dstRect, paint);
        return transformed;
    }


    override fun equals(other: Any?): Boolean {
        return other is FitTransformation
    }

    override fun hashCode(): Int {
        return Util.hashCode(
            idString,
            0
        )
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }


    companion object {
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        private val  idString = "FitTransformation"
        private val idBytes = idString.toByteArray(Charsets.UTF_8)
    }

}
