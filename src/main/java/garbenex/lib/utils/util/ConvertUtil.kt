/*
 * Converts between Android color resources, display units, dates, drawables and numbers through
 * stateless static helpers. The date helpers all funnel into the locale-and-pattern
 * getDateFromMillis, and drawableToBytes builds on drawableToBitmap.
 */
package garbenex.lib.utils.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import garbenex.lib.log.logger.L

import java.io.ByteArrayOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ConvertUtil {

    @JvmStatic
    fun convertToHexColor(context: Context, @ColorRes colorRes: Int): String {
        val colorValue = ContextCompat.getColor(context, colorRes)
        // Masking with 0xFFFFFF drops the alpha byte, so 0x80FF8800 becomes "#FF8800".
        return String.format("#%06X", (0xFFFFFF and colorValue))
    }

    /**
     * The pixel value is truncated, not rounded: 3 dp at density 1.5 gives 4.5, returned as 4.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            context.resources.displayMetrics
        ).toInt()

    @JvmStatic
    fun getDateFromMillis(millis: Long): String {
        // Uses the Korean locale and yields an eight-digit year-month-day string with no
        // separators.
        return getDateFromMillis(millis, Locale.KOREA, "yyyyMMdd")
    }

    @JvmStatic
    fun getDateFromMillis(millis: Long, dateFormat: String): String {
        return getDateFromMillis(millis, Locale.getDefault(), dateFormat)
    }

    @JvmStatic
    fun getDateFromMillis(millis: Long, locale: Locale, dateFormat: String): String {
        val simpleDateFormatter: DateFormat = SimpleDateFormat(dateFormat, locale)
        val date = Date()
        date.time = millis
        return simpleDateFormatter.format(date)
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, get a 1x1
        // bitmap because createBitmap rejects non-positive dimensions.
        val width = drawable.intrinsicWidth.let { if (it <= 0) 1 else it }
        val height = drawable.intrinsicHeight.let { if (it <= 0) 1 else it }

        L.d("Create bitmap of ${drawable.javaClass.simpleName} (width: $width, height: $height)")

        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds are set to the full canvas so the drawable is scaled to fill the new bitmap
        // before drawing.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    @JvmStatic
    fun drawableToBytes(d: Drawable, maxWidth: Int, maxHeight: Int): ByteArray {
        val bitmap = drawableToBitmap(d)
        // Oversized bitmaps are scaled to exactly maxWidth by maxHeight without keeping aspect
        // ratio, so 400x200 with limits 100x100 becomes 100x100; the PNG quality argument has no
        // effect.
        return if (bitmap.width > maxWidth || bitmap.height > maxHeight) {
            val resized = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true)
            val stream = ByteArrayOutputStream()
            resized.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val image = stream.toByteArray()
            resized.recycle()
            image
        } else {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray()
        }
    }

    @JvmStatic
    fun getDateFromMillis2(millis: Long): String {
        return getDateFromMillis(millis, Locale.getDefault(), "yyyy-MM-dd HH:mm:ss")
    }

    @JvmStatic
    fun getMonthFromMillis(millis: Long): String {
        // Takes the first six characters of the yyyyMMdd string, leaving year and month.
        return getDateFromMillis(millis, Locale.KOREA, "yyyyMMdd").substring(0, 6)
    }

    @JvmStatic
    fun objectToLong(o: Any): Long = try {
        o.toString().toLong()
    } catch (ex: NumberFormatException) {
        L.e(Log.getStackTraceString(ex))
        0L
    }

    @JvmStatic
    fun pxToSp(context: Context, px: Float): Float = px / context.resources.displayMetrics.scaledDensity
}
