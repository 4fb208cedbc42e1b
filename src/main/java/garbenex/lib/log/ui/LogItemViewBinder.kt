/*
 * Binds each LogItem to a view_log_item row: the text is the item's toString() parsed as HTML and
 * colored by level, and a long press goes to a LogItemLongClickListener built from this binder and
 * the item.
 */
package garbenex.lib.log.ui

import android.graphics.Color
import android.text.Html
import android.widget.TextView
import garbenex.lib.log.db.entity.LogItem
import java.util.HashMap
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder
import log.ui.listeners.LogItemLongClickListener

class LogItemViewBinder : ItemViewBinder<LogItem>(R.layout.view_log_item) {

  /**
   * This is set through setOnLongClick; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var onLongClick: ((t: LogItem) -> Unit)

  fun setOnLongClick(onLongClick: (t: LogItem) -> Unit) {
    this.onLongClick = onLongClick
  }

  companion object {
    /**
     * The map is shared by every binder instance. A level missing from it, such as a lowercase
     * one, falls back to defaultColor, and V and D map to the same value as defaultColor.
     */
    private val levelColors = HashMap<String, Int>()

    private val defaultColor: Int = Color.parseColor("#282828")

    init {
      val warnColor = Color.parseColor("#cbd15c")
      val debugColor = Color.parseColor("#282828")
      val errorColor = Color.parseColor("#af4852")
      val infoColor = Color.parseColor("#0f9141")
      levelColors["V"] = defaultColor
      levelColors["D"] = debugColor
      levelColors["E"] = errorColor
      levelColors["W"] = warnColor
      levelColors["I"] = infoColor
    }
  }

  override fun bind(viewHolder: ViewHolder, logItem: LogItem) {

    // A new listener is set on every bind because recycled rows would otherwise keep the previous
    // item.
    viewHolder.root.setOnLongClickListener(LogItemLongClickListener(this, logItem))

    viewHolder.get<TextView>(R.id.message).apply {
      setTextColor(levelColors[logItem.level] ?: defaultColor)
      text = Html.fromHtml(logItem.toString())
    }
  }
}
