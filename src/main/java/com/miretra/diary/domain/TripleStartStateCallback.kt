/*
 * Two callbacks for TripleStartTask: one forwards a triple network state into the task's result
 * LiveData, and the other marks Firebase first-init complete and records remote config success.
 */
package com.miretra.diary.domain

import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.log.logger.L
import garbenex.lib.utils.state.NetworkState
import garbenex.lib.utils.state.TripleNetworkState

class TripleStartStateCallback(
	private val task: TripleStartTask
) : (Any?) -> Unit {

	override fun invoke(it: Any?) {
		// A value of another class throws ClassCastException, but generic arguments are not
		// checked at runtime.
		it as TripleNetworkState<Any, Any, TripleStartTask.AdResult>
		L.d("it : $it")
		task.resultLiveData.value = (it)
	}

}

class RemoteConfigFetchCallback(
	private val task: TripleStartTask
) : (Any?) -> Unit {

	override fun invoke(it: Any?) {
		val appSettingProvider: AppSettingProvider = task.appSettings
		appSettingProvider.setFirebaseFirstInitComplete()
		// Only report success once; keep an earlier success state as it is
		if (task.remoteFetchState !is NetworkState.Success) {
			task.setRemoteFetchState(NetworkState.Success("Success"))
		}
		L.d("remoteConfig fetch success")
	}

}
