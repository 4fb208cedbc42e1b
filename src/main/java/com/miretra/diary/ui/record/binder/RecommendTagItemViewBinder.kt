/*
 * Binds one suggested-tag row. It shows the tag name with a leading '#' and a count summary from
 * string resources, and passes row taps to onClick with the model.
 */
package com.miretra.diary.ui.record.binder

import android.widget.TextView
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiTagItemModel
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class RecommendTagItemViewBinder : ItemViewBinder<UiTagItemModel>(R.layout.item_recommend_tag) {
    var onClick: ((UiTagItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiTagItemModel) {
        viewHolder.root.setOnClickListener {
            onClick?.invoke(data)
        }
        (viewHolder.get(R.id.titleTextView) as TextView).also { view ->
            view.text = "#" + data.name
        }
        (viewHolder.get(R.id.summaryTextView) as TextView).also { view ->
            if (data.count == 0L) {
                val message = viewHolder.context.getString(R.string.diary_write_tag_diary_one_count)
                view.text = message
            } else {
                val message = viewHolder.context.getString(R.string.diary_write_tag_diary_many_count)
                val summary = String.format(message, data.count)
                view.text = summary
            }
        }
    }

    companion object {
        private const val defaultValue = 0
    }
}
