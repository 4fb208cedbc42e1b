/*
 * Ignores its Long tick and, unless the task's remote fetch already succeeded, logs and forces
 * that state to Success carrying the string "Success".
 */
package com.miretra.diary.domain

import garbenex.lib.log.logger.L
import garbenex.lib.utils.state.NetworkState
import io.reactivex.rxjava3.functions.Consumer

class FirebaseLimitConsumer(
    private val task: TripleStartTask,
    ) : Consumer<Long> {
    override fun accept(t: Long) {
        if (task.remoteFetchState !is NetworkState.Success<*>) {
            L.d("limit delayed firebase")
            task.setRemoteFetchState(NetworkState.Success("Success"))
        }
    }
}
