package garbenex.lib.utils.util

import android.text.SpannableString
import android.text.Spanned
import java.util.regex.Pattern

object SpannableTextUtils {

    /** Same tag form as the one saved with a diary: '#' followed by word characters. */
    private val TAG_PATTERN = Pattern.compile("#(\\w+)")

    /**
     * Colours every #tag of [text] with [color] (RGB) at [alpha] (0~255).
     */
    @JvmStatic
    fun getAlphaColorTagText(text: String, color: Int, alpha: Int): SpannableString {
        val spannable = SpannableString(text)
        val matcher = TAG_PATTERN.matcher(text)
        while (matcher.find()) {
            spannable.setSpan(
                MutableForegroundColorSpan(alpha, color),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * Colours every occurrence of [colorText] inside [text] with [color] (RGB) at [alpha] (0~255).
     * Text without it comes back uncoloured.
     */
    @JvmStatic
    fun getAlphaColorText(text: String, colorText: String, color: Int, alpha: Int): SpannableString {
        val spannable = SpannableString(text)
        if (colorText.isEmpty()) return spannable
        var start = text.indexOf(colorText)
        while (start >= 0) {
            spannable.setSpan(
                MutableForegroundColorSpan(alpha, color),
                start,
                start + colorText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = text.indexOf(colorText, start + colorText.length)
        }
        return spannable
    }
}
