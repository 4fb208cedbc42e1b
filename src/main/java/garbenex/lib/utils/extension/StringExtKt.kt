/*
 * Gathers String helpers for copying to the clipboard, for breaking text into pixel-width lines
 * measured with a Paint, and for guarded JSON handling that returns null on null or empty input. A
 * lazily created Gson instance is shared by the typed JSON helper.
 */
package garbenex.lib.utils.extension

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import garbenex.lib.log.logger.L

import org.json.JSONException
import org.json.JSONObject

val gsonLazy = lazy { Gson() }
val gson: Gson
    get() = gsonLazy.value

fun String.clip(context: Context?) =
    (context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.run {
        val clipData = ClipData.newPlainText("clip", this@clip)
        this.setPrimaryClip(clipData)
    } != null

/**
 * Split the string into strings that fit on one line.
 * @param maxWidthPx Maximum width of screen in px.
 * @param paint rendering text.
 * @return Split sentence list that fit on one line
 */
fun String.splitIntoStringsThatFit(maxWidthPx: Float, paint: Paint): List<String> {
    if (this.isEmpty()) return listOf(this)
    val lines = this.lines()
    val strings = mutableListOf<String>()
    lines.forEach { str ->
        var from = 0
        // An empty line becomes a lone newline entry, and the loop below does not run for it.
        if (str.isEmpty()) strings.add(str + "\n")
        for (i in 1..str.length) {
            val substring = str.substring(from, i)
            val measureText = paint.measureText(substring)
            // Once a prefix reaches the width, the prefix minus its last char is emitted and
            // measuring restarts at that char; e.g. with width 10 and chars 3 px each, i=4
            // measures 12, so chars 0-2 are emitted and from becomes 3.
            if (measureText >= maxWidthPx) {
                val fitSubString = str.substring(from, i - 1)
                strings.add(fitSubString)
                from = i - 1
            }
            // The rest of each line is emitted with a trailing newline that marks the original
            // line break.
            if (i == str.length) strings.add(str.substring(from, i) + "\n")
        }
    }
    L.d("string line count : ${strings.size}")
    return strings
}

/**
 * Change sentence as it will fit on one line.
 * @param maxWidthPx Maximum width of screen in px.
 * @param paint rendering text paint.
 * @return Changed text.
 */
fun String.getFirstLineWithExtended(maxWidthPx: Float, paint: Paint): String {
    if (this.isEmpty()) return this
    // Unlike the split helper, this keeps only the first width-limited prefix and removes every
    // newline from the result.
    if (paint.measureText(this) <= maxWidthPx) return this.replace("\n", "")
    for (i in 1..this.length) {
        val substring = this.substring(0, i)
        val measureText = paint.measureText(substring)
        if (measureText >= maxWidthPx) {
            val fitSubString = this.substring(0, i - 1)
            return fitSubString.replace("\n", "")
        }
        if (i == this.length) return this.replace("\n", "")
    }
    return this
}

/**
 * Other exceptions propagate to the caller, including any that ifResult throws except
 * JsonSyntaxException.
 */
inline fun <T, R> String?.ifJson(clazz: Class<T>, ifResult: (T) -> R?): R? = run {
    return if (isNullOrEmpty()) {
        L.ee("$this is null or empty")
        null
    } else {
        return@run try {
            val model = gson.fromJson(this, clazz)
            L.d(model.toString())
            ifResult(model)
        } catch (e: JsonSyntaxException) {
            L.ee("$this occurs JsonSyntaxException")
            null
        }
    }
}

/**
 * Malformed text throws JSONException from the JSONObject constructor, which is not caught here
 * and reaches the caller as declared.
 */
@Throws(JSONException::class)
inline fun <R> String?.ifJson(ifResult: (JSONObject) -> R?): R? = run {
    return if (isNullOrEmpty()) {
        L.ee("$this is null")
        null
    } else {
        return@run try {
            val model = JSONObject(this)
            ifResult(model)
        } catch (e: JsonSyntaxException) {
            L.ee("$this occurs JsonSyntaxException")
            null
        }
    }
}

/**
 * Does no parsing: it only rejects null or empty input and runs ifResult on the raw string,
 * returning null if that block throws JsonSyntaxException.
 */
inline fun <R> String?.isJson(ifResult: (String) -> R?): R? = run {
    return if (isNullOrEmpty()) {
        L.ee("$this is null")
        null
    } else {
        return@run try {
            ifResult(this)
        } catch (e: JsonSyntaxException) {
            L.ee("$this occurs JsonSyntaxException")
            null
        }
    }
}
