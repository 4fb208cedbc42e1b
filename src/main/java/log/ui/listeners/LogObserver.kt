/*
 * Updates a log fragment from LiveData by kind: 0 loads a log item list into the adapter and
 * scrolls to its last row, any other kind shows or hides the progress bar.
 */
package log.ui.listeners

import android.view.View
import androidx.lifecycle.Observer
import garbenex.lib.log.db.entity.LogItem
import garbenex.lib.log.ui.LogFragment

class LogObserver(val fragment: LogFragment, val kind: Int) : Observer<Any?> {
	override fun onChanged(t: Any?) {
		when (kind) {
			0 -> {
				val data = t as List<LogItem>
				fragment.adapter.setDataList(data)
				fragment.recyclerView.scrollToPosition(fragment.adapter.getDataCount() - 1)
			}

			else -> {
				// A null value leaves the progress bar as it is.
				val data = t as Boolean?
				data?.let {
					fragment.progressBar.visibility = if (it) View.VISIBLE else View.GONE
				}
			}
		}
	}
}
