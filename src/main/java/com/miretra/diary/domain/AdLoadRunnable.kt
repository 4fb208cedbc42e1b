/*
 * When invoked, builds an admanager AdResult from the response's main value and passes it with
 * 1500L to the owner's setLimitDelay.
 */
package com.miretra.diary.domain

import com.miretra.diary.data.repository.remoteconfig.network.response.AdManagerNativePopupResponse

class AdLoadRunnable(
	private val owner: TripleStartTask,
	private val argument: AdManagerNativePopupResponse
) : () -> Unit {

	override fun invoke() {
		// main!! throws NullPointerException if the response has no main value.
		owner.setLimitDelay(1500L, TripleStartTask.AdResult("admanager", argument.main!!))
	}

}
