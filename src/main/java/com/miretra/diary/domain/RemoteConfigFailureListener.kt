/*
 * Reports a failed remote-config fetch. Before the first init completes, the failure becomes a
 * no-connectivity error. After it, the state is set to Success, unless it already is, so startup
 * is not blocked.
 */
package com.miretra.diary.domain

import com.google.android.gms.tasks.OnFailureListener
import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.NoConnectivityException
import garbenex.lib.utils.state.NetworkState

class RemoteConfigFailureListener(private val firstInitComplete: Boolean, private val task: TripleStartTask) : OnFailureListener {
    override fun onFailure(exception: Exception) {
      if (!firstInitComplete) {
        task.setRemoteFetchState(NetworkState.Error(NoConnectivityException()))
      } else {
        if (task.remoteFetchState !is NetworkState.Success<*>) {
          task.setRemoteFetchState(NetworkState.Success("Success"))
        }
      }
      L.d("remoteConfig fetch fail")
    }
}
