/*
 * A timer callback for TripleStartTask that ignores its Long tick: if the ad load has not yet
 * succeeded, it logs the delay and forces the ad load state to Success with the preset adResult.
 */
package com.miretra.diary.domain

import garbenex.lib.log.logger.L
import garbenex.lib.utils.state.NetworkState
import io.reactivex.rxjava3.functions.Consumer

class AdLimitConsumer(
    private val task: TripleStartTask,
    private val delayMillis: Long,
    private val adResult: TripleStartTask.AdResult,
) : Consumer<Long> {
    override fun accept(t: Long) {
        if (task.adLoadState !is NetworkState.Success<*>) {
            L.i("limit delayed ad $delayMillis $adResult")
            task.setAdLoadState(NetworkState.Success(adResult))
        }
    }
}
