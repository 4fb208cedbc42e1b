/*
 * Binds a month header row. It sets or clears the background color, the icon, a month title whose
 * pattern comes from a string resource, the entry count, an uppercase month abbreviation and the
 * year. Taps anywhere on the header go to onClickRecord with the item.
 */
package com.miretra.diary.ui.main.diarylist.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiDiaryMonthItemModel
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.formatString
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class DiaryMonthItemViewBinder : ItemViewBinder<UiDiaryMonthItemModel>(R.layout.item_month_header) {
    companion object {
        /**
         * This color int is written when a month has no color. As an ARGB value, 0 has zero alpha,
         * so the background becomes transparent.
         */
        const val DEFAULT_VALUE: Int = 0
    }

    var onClick: ((UiDiaryMonthItemModel) -> Unit)? = null
    var onClickRecord: ((UiDiaryMonthItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiDiaryMonthItemModel) {
        with(viewHolder) {
            val context = viewHolder.context

            root.click { onClickRecord?.invoke(data) }

            // When backgroundColor is null the layout's background is reset to DEFAULT_VALUE.
            data.backgroundColor?.let { backgroundColor ->
                get<View>(R.id.backgroundLayout).apply {
                    // The let block ends in apply, which returns the non-null View. The elvis
                    // branch therefore runs only for a null color, never after a color was set.
                    setBackgroundColor(backgroundColor)
                }
            } ?: get<View>(R.id.backgroundLayout).setBackgroundColor(DEFAULT_VALUE)

            get<ImageView>(R.id.monthIconImageView).apply {
                setImageDrawable(data.backgroundIconDrawable)
            }

            // The pattern is taken from resources so each translation can choose its own layout of
            // month and year.
            val monthText = data.date.format(DateTimeFormatter.ofPattern(context.getString(R.string.diary_list_date_format_template)))

            get<TextView>(R.id.monthTextView).apply {
                text = monthText
            }

            val diaryCountTextView = get<TextView>(R.id.diaryCountTextView)
            val monthOfYearTextView = get<TextView>(R.id.monthOfYearTextView)
            val yearTextView = get<TextView>(R.id.yearTextView)
            // The count is shown as a plain number, with no plural wording or grouping.
            val countOfMonth = data.count.toString()

            diaryCountTextView.text = countOfMonth

            // The abbreviation is requested with Locale.US rather than the device locale, then
            // uppercased below.
            val formatted = data.date.formatString("MMM", Locale.US)

            monthOfYearTextView.text = formatted.uppercase()

            val yearOfMonth = data.date.year

            yearTextView.text = yearOfMonth.toString()
        }
    }
}
