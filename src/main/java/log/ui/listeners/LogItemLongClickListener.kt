/*
 * Passes the bound log item to the binder's nullable long-click callback and always returns true,
 * marking the long click handled.
 */
package log.ui.listeners

import android.view.View
import garbenex.lib.log.db.entity.LogItem
import garbenex.lib.log.ui.LogItemViewBinder

class LogItemLongClickListener(val binder: LogItemViewBinder, val item: LogItem) : View.OnLongClickListener {
	override fun onLongClick(v: View?): Boolean {
		binder.onLongClick?.invoke(item)
		return true
	}
}
