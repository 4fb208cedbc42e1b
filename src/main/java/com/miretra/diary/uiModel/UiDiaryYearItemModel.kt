/*
 * Wraps a single date, which defaults to today in the device's zone.
 */
package com.miretra.diary.uiModel

import org.threeten.bp.LocalDate

data class UiDiaryYearItemModel(
    var date: LocalDate = LocalDate.now()
)
