package androidx.fragment.app

import androidx.lifecycle.MediatorLiveData
import garbenex.lib.log.ui.LogViewModel

/**
 * Work queued on LogViewModel's executor; kind 22 reloads the log list with the view model's
 * current level and message filters into liveData, then clears the loading flag. extra is unused.
 */
class LogListLoadRunnable(val target: Any?, val kind: Int, val liveData: Any?, val extra: Any?) : Runnable {
	override fun run() {
		when (kind) {
			22 -> {
				val viewModel = target as LogViewModel
				val level = viewModel.getFilterLevelLiveData().value ?: ""
				val filter = viewModel.getFilterMessageLiveData().value ?: ""
				(liveData as MediatorLiveData<Any?>).postValue(viewModel.logItemDao.getList(filter).filter {
					// An empty level keeps every item. Otherwise the item's level must appear in it, so "DE"
					// keeps D and E.
					level.isEmpty() || level.contains(it.level)
				})
				viewModel.mutableLoading.postValue(false)
			}
		}
	}
}
