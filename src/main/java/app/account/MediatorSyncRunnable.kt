/*
 * When run, sets the mediator's value to whatever source holds now, null included; setValue must
 * run on the main thread, so the runnable has to run there.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Copies the current value of [source] into [mediator]. */
class MediatorSyncRunnable(val mediator: MediatorLiveData<Any?>, val source: LiveData<Any?>, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                mediator.value = source.value
            }
            else -> {
                mediator.value = source.value
            }
        }
    }
}
