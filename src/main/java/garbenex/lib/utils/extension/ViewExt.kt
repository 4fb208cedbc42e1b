/*
 * Kotlin extensions for Android views that defer work until layout has run, attach or fake clicks,
 * set margins, hide the soft keyboard, and read or write the four relative compound drawables of
 * text fields. Both layout helpers register a global layout listener that removes itself before
 * running the callback. The drawable getters index the array in start, top, end, bottom order, the
 * same order the setters pass to the platform.
 */
package garbenex.lib.utils.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/**
 * Default pressed-state duration for simulateClick, in milliseconds.
 */
const val ANIMATION_FAST_MILLIS = 50L
const val ANIMATION_SLOW_MILLIS = 100L

/**
 * Layout passes where either dimension is zero keep the listener registered, so f runs once, on
 * the first pass with a nonzero size; a view that never gets a size never runs f.
 */
inline fun View.afterMeasured(crossinline f: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

/**
 * A null receiver registers nothing and yields null.
 */
infix fun View?.click(block: (View) -> Unit) = this?.run {
    setOnClickListener { block(it) }
}

/**
 * The click handler runs at once; the pressed highlight is cleared after delay ms by a message
 * posted to the view, so the reset runs on the UI thread.
 */
fun View.simulateClick(delay: Long = ANIMATION_FAST_MILLIS) {
    performClick()
    isPressed = true
    invalidate()
    postDelayed({
        isPressed = false
        invalidate()
    }, delay)
}

/**
 * Unlike afterMeasured, f runs on the next layout pass even at zero size; removal goes through the
 * view's current observer rather than the one captured by with.
 */
inline fun View.waitForLayout(crossinline f: () -> Unit) = with(viewTreeObserver) {
    addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            this@waitForLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            f()
        }
    })
}

/**
 * Values are pixels and replace all four margins; params that are not MarginLayoutParams are left
 * untouched.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    val newParams = layoutParams
    if (newParams is ViewGroup.MarginLayoutParams) {
        newParams.setMargins(
            left,
            top,
            right,
            bottom
        )
        // The params are changed in place, so a layout request is needed for them to take effect.
        requestLayout()
    }
}

/**
 * Flag 0 puts no condition on hiding; if the service is not an InputMethodManager nothing happens.
 */
fun View.closeSoftKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(this.windowToken, 0)
}

fun TextView.setDrawableTop(value: Drawable?) = setDrawables(top = value)
fun TextView.setDrawableBottom(value: Drawable?) = setDrawables(bottom = value)
fun TextView.setDrawableStart(value: Drawable?) = setDrawables(start = value)
fun TextView.setDrawableEnd(value: Drawable?) = setDrawables(end = value)
/**
 * Each drawable is sized to its intrinsic bounds and every omitted side is set to null, so the
 * single-side setters clear the other three drawables.
 */
fun TextView.setDrawables(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

/**
 * Index 1 is top in the start, top, end, bottom array.
 */
fun TextView.getDrawableTop(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(1)
}
fun TextView.getDrawableBottom(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(3)
}
fun TextView.getDrawableStart(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(0)
}
fun TextView.getDrawableEnd(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(2)
}

/**
 * EditText calls pick these overloads, which behave the same as the TextView ones.
 */
fun EditText.setDrawableTop(value: Drawable?) = setDrawables(top = value)
fun EditText.setDrawableBottom(value: Drawable?) = setDrawables(bottom = value)
fun EditText.setDrawableStart(value: Drawable?) = setDrawables(start = value)
fun EditText.setDrawableEnd(value: Drawable?) = setDrawables(end = value)
fun EditText.setDrawables(start: Drawable? = null, top: Drawable? = null, end: Drawable? = null, bottom: Drawable? = null) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

fun EditText.getDrawableTop(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(1)
}
fun EditText.getDrawableBottom(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(3)
}
fun EditText.getDrawableStart(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(0)
}
fun EditText.getDrawableEnd(): Drawable? {
    return this.compoundDrawablesRelative.getOrNull(2)
}
