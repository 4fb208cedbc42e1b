/*
 * Answers every event bus RxEvent by posting a new update_profile event to updateProfileLiveData;
 * only the incoming event's hasBeenHandled flag is logged.
 */
package com.miretra.diary.ui.main.profile

import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

internal class ProfileUpdateConsumer(private val viewModel: RecordProfileViewModel) : Consumer<RxEvent> {
    override fun accept(t: RxEvent) {
        L.d("forEventType RxEvent::class.java ${t.hasBeenHandled}")
        viewModel.updateProfileLiveData.value = RxEvent("update_profile", Unit)
    }
}
