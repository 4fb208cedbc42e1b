/*
 * Whatever RxEvent arrives, it sets a fresh RxEvent keyed "update_profile" with Unit content on
 * the view model's _updateProfileComplete, ignoring the incoming event's content.
 */
package com.miretra.diary.ui.main.profile

import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

class ProfileViewModelUpdateConsumer(private val viewModel: ProfileViewModel) : Consumer<RxEvent> {
    override fun accept(it: RxEvent) {
        L.d("forEventType RxEvent::class.java ${it.hasBeenHandled}")
        viewModel._updateProfileComplete.setValue(RxEvent("update_profile", Unit))
    }
}
