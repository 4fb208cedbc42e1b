/*
 * Tints a loaded bitmap with one color as a Glide transformation, and bases equals, hashCode and
 * the disk cache key on that color, so Glide's memory and disk caches keep results for different
 * colors apart.
 */
package garbenex.lib.utils.image.glide.transformation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import com.bumptech.glide.load.Key
import jp.wasabeef.glide.transformations.BitmapTransformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.security.MessageDigest

class ColorFilterTransformation(private val color: Int) : BitmapTransformation() {

    override fun transform(context: Context, pool: BitmapPool,
        toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = toTransform
        // The output keeps the source size and ignores outWidth and outHeight, and a null source
        // config falls back to ARGB_8888.
        val result = pool[source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888]
        val canvas = Canvas(result)
        val paint = Paint()
        paint.isAntiAlias = true
        // SRC_ATOP paints the color only where the source has alpha, so a black icon with a red
        // filter comes out red with the same edges and transparency.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return result
    }


    override fun equals(other: Any?): Boolean {
        return other is ColorFilterTransformation && other.color == color
    }

    override fun hashCode(): Int {
        return color * 10 + 705373712
    }

    override fun toString(): String {
        return "ColorFilterTransformation(color=$color)"
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + color).toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "jp.wasabeef.glide.transformations.ColorFilterTransformation.1"
    }

}
