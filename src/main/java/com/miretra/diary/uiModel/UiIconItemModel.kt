/*
 * Describes one icon entry by drawable, display name and key.
 */
package com.miretra.diary.uiModel

import android.graphics.drawable.Drawable

data class UiIconItemModel(val drawable: Drawable, val name: String, val key: String) {
    /**
     * Declared outside the constructor, so equality, hashing and copy ignore it.
     */
    var number: Int = 0
}
