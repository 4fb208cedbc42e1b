/*
 * Handles each received RxEvent by passing it to runAndConsume with a ProfileClickHandler bound to
 * the profile fragment and code 10.
 */
package com.miretra.diary.ui.main.profile

import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import io.reactivex.rxjava3.functions.Consumer

class NativeAdEventConsumer(private val fragment: ProfileFragment) : Consumer<RxEvent> {
    override fun accept(it: RxEvent) {
        L.d("forEventKey(\"admob_native\") ${it.content}")
        it.runAndConsume(ProfileClickHandler(fragment, 10))
    }
}
