/*
 * Sets the back-press handler on a BackPressHandleFragment, replacing any earlier handler.
 */
package com.miretra.diary.ui.base

fun BackPressHandleFragment.setOnBackPress(block: () -> Unit) {
    this.onBackPress = block
}
