/*
 * Holds a divider's colour and four paddings as an expandable list item whose compareWithMe
 * matches other dividers on padding alone.
 */
package com.miretra.diary.uiModel

import android.graphics.Color
import androidx.annotation.ColorInt
import evvevex.lib.recyclerview.IExpandableItem

data class UiDividerItemExpandableModel(@ColorInt val color: Int = Color.TRANSPARENT,
                                        val paddingLeft: Int = 0,
                                        val paddingTop: Int = 0,
                                        val paddingRight: Int = 0,
                                        val paddingBottom: Int = 0
): IExpandableItem() {
    override fun compareWithMe(rhs: Any): Boolean {
        // Colour is not compared here, so two dividers that differ only in colour still count as
        // matching.
        return rhs is UiDividerItemExpandableModel &&
                rhs.paddingLeft == this.paddingLeft &&
                rhs.paddingTop == this.paddingTop &&
                rhs.paddingRight == this.paddingRight &&
                rhs.paddingBottom == this.paddingBottom
    }
}
