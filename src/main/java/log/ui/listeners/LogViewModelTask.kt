/*
 * Starts a log list load for a LiveData mediator: it posts a loading flag on the view model, then
 * runs a load job on the view model's executor that targets the given mediator.
 */
package log.ui.listeners

import androidx.fragment.app.LogListLoadRunnable
import androidx.lifecycle.MediatorLiveData
import garbenex.lib.log.ui.LogViewModel

class LogViewModelTask(
	val viewModel: LogViewModel,
	val liveData: MediatorLiveData<*>,
	val kind: Int) : (String) -> Unit {
	override fun invoke(filter: String) {
		when (kind) {
			0 -> {
				// postValue lets the flag be set from any thread; LiveData delivers it on the main
				// thread afterwards.
				viewModel.mutableLoading.postValue(true)
				viewModel.executor.execute(LogListLoadRunnable(viewModel, 22, liveData, null))
			}

			else -> {
				viewModel.mutableLoading.postValue(true)
				viewModel.executor.execute(LogListLoadRunnable(viewModel, 22, liveData, null))
			}
		}
	}
}
