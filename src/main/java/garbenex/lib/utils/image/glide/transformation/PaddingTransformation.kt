/*
 * Shrinks a bitmap inside an empty border while keeping the bitmap's own size, as a Glide
 * transformation. The padding is given in output pixels and converted to source pixels, and it
 * feeds equals, hashCode and the disk cache key so different paddings cache apart.
 */
package garbenex.lib.utils.image.glide.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util

import java.nio.ByteBuffer
import java.security.MessageDigest

class PaddingTransformation(private val padding: Int): BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val srcWidth = toTransform.width
        val srcHeight = toTransform.height

        val srcRect = Rect(0, 0, srcWidth, srcHeight);
        val dstRect = Rect(srcRect);

        // Scales the padding by the source-to-output ratio, so the border has the requested width
        // once the result is shown at output size; for example, padding 10 with a 200-wide source
        // and a 100-wide output gives an inset of 20 per side, truncated to whole pixels.
        dstRect.inset(
            (padding * (srcWidth.toFloat() / outWidth)).toInt(),
            (padding * (srcHeight.toFloat() / outHeight)).toInt()
        )

        val transformed = pool.get(srcWidth, srcHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(transformed)
        canvas.drawBitmap(toTransform, null, dstRect, paint);
        return transformed;
    }

    override fun equals(other: Any?): Boolean {
        return other is PaddingTransformation && other.padding == padding
    }

    override fun hashCode(): Int {
        return Util.hashCode(
            idString,
            Util.hashCode(padding)
        )
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // Appends the padding as 4 big-endian bytes, so each padding value changes the digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(padding).array())
    }
    companion object {
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        private val  idString = "PaddingTransformation"
        private val idBytes = idString.toByteArray(Charsets.UTF_8)
    }

}
