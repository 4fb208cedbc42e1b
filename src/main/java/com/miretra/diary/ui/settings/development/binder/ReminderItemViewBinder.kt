/*
 * Binds one reminder item into item_reminder's contentTextView for a recycler list, showing the
 * model's toString() text in red when the reminder is deleted and in green otherwise.
 */
package com.miretra.diary.ui.settings.development.binder

import android.graphics.Color
import android.widget.TextView
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiReminderItemModel
import garbenex.lib.log.logger.L
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class ReminderItemViewBinder : ItemViewBinder<UiReminderItemModel>(R.layout.item_reminder) {

  override fun bind(viewHolder: ViewHolder, data: UiReminderItemModel) {
    L.d("bind")

    with(viewHolder.get<TextView>(R.id.contentTextView)) {
      this.text = data.toString()
      if (data.isDeleted) {
        this.setTextColor(Color.RED)
      } else {
        this.setTextColor(Color.GREEN)
      }
    }
  }
}
