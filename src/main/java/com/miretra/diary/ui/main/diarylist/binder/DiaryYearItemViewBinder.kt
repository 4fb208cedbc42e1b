/*
 * Binds a year header. The button's label is the item's date formatted with the fixed pattern
 * "yyyy", so any date in a year shows just that year's four digits.
 */
package com.miretra.diary.ui.main.diarylist.binder

import android.widget.Button
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiDiaryYearItemModel
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder
import org.threeten.bp.format.DateTimeFormatter

class DiaryYearItemViewBinder : ItemViewBinder<UiDiaryYearItemModel>(R.layout.item_year_header) {
    override fun bind(viewHolder: ViewHolder, data: UiDiaryYearItemModel) {
        with(viewHolder) {
            get<Button>(R.id.yearButton).apply {
                text = data.date.format(DateTimeFormatter.ofPattern("yyyy"))
            }
        }
    }
}
