/*
 * Returns the font at a styled attribute index; a missing font throws NullPointerException.
 */
package app.font

import android.content.res.TypedArray
import android.graphics.Typeface

import androidx.annotation.StyleableRes

object FontLoader {
	@JvmStatic
	fun getFont(array: TypedArray, @StyleableRes index: Int): Typeface {
		return array.getFont(index)!!
	}
}
