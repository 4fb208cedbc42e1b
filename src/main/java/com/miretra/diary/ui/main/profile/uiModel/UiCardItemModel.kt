/*
 * Data class wrapping one IExpandableItem, so its equality follows that item's equals.
 */
package com.miretra.diary.ui.main.profile.uiModel

import evvevex.lib.recyclerview.IExpandableItem

data class UiCardItemModel(val item: IExpandableItem)
