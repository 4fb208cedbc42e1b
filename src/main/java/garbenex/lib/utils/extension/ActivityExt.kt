package garbenex.lib.utils.extension

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import garbenex.lib.log.logger.L

/**
 * The intent is read before finish so the new instance starts with the same action and extras.
 */
inline fun Activity.restartActivity() {
    val it = intent
    finish()
    startActivity(it)
}

/**
 * Does nothing when the activity is null.
 */
inline fun Activity?.closeSoftKeyboard() {
    val activity: Activity = this ?: return
    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view = activity.currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = View(activity)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Returns the previous color so the caller can restore it, or null when there is no window.
 */
fun Activity.setStatusBarColor(@ColorInt toColor: Int): Int? {
    L.dd("setStatusBarColor")
    window?.apply {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
    // Read after the flag change, before the new color is set.
    val fromColor: Int? = window?.statusBarColor
    window?.statusBarColor = toColor

    return fromColor
}

/**
 * With a null activity or window this returns toColor and nothing animates.
 */
fun Activity?.animateStatusBarColor(@ColorInt toColor: Int): Int? {
    L.dd("setStatusBarColor")
    this?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    this?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    // Without a window the animation would start at the target color, so no visible change.
    val fromColor: Int = this?.window?.statusBarColor ?: toColor

    this?.let {
        // Shift the View, with an animated background color
        ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            addUpdateListener { animation ->
                it.window?.statusBarColor = (animation.animatedValue as Int)
            }
        }.start()
    }

    return fromColor
}
