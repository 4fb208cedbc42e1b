/*
 * Holds a month summary row for the expandable list. It carries counts of entries, weathers and
 * moods, plus an optional background colour and icon.
 */
package com.miretra.diary.ui.main.diarylist.uiModel

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import evvevex.lib.recyclerview.IExpandableItem
import org.threeten.bp.LocalDate

class UiDiaryMonthItemExpandableModel(
    var date: LocalDate = LocalDate.now(),
    var count: Int,
    val weatherCount: Int,
    val moodCount: Int,
    @ColorInt var backgroundColor: Int?,
    val backgroundIconDrawable: Drawable?
) : IExpandableItem() {

    /**
     * Rows match on the full date value only. Differing counts or colours are ignored.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        return if (rhs is UiDiaryMonthItemExpandableModel) {
            rhs.date == this.date
        } else {
            false
        }
    }
}
