package com.miretra.diary.ui.main.profile

import androidx.work.WorkInfo
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.eventbus.RxEventBus

internal class UpdateProfileCompleteHandler {
    suspend fun invoke(workInfo: WorkInfo?) {
        // The work's flow also reports ENQUEUED and RUNNING; only its end (saved or failed) completes.
        if (workInfo?.state?.isFinished != true) return
        L.d("update_profile complete")
        // This key must match the one RecordProfileViewModel subscribes to.
        RxEventBus.sendEvent(RxEvent("update_profile"))
    }
}
