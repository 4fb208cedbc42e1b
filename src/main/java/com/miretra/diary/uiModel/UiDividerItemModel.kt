/*
 * Carries a divider's colour, transparent by default, and four paddings defaulting to zero;
 * equality covers all five.
 */
package com.miretra.diary.uiModel

import android.graphics.Color
import androidx.annotation.ColorInt

data class UiDividerItemModel(@ColorInt val color: Int = Color.TRANSPARENT,
                              val paddingLeft: Int = 0,
                              val paddingTop: Int = 0,
                              val paddingRight: Int = 0,
                              val paddingBottom: Int = 0)
