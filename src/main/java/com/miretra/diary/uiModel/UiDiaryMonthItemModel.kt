/*
 * Holds one date's display data: three counts, an optional packed-ARGB background color and an
 * icon drawable. Only the date has a default.
 */
package com.miretra.diary.uiModel

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import org.threeten.bp.LocalDate

data class UiDiaryMonthItemModel(
    var date: LocalDate = LocalDate.now(),
    var count: Int,
    val weatherCount: Int,
    val moodCount: Int,
    @ColorInt var backgroundColor: Int?,
    val backgroundIconDrawable: Drawable?,
)
