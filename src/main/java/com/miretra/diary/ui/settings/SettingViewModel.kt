/*
 * Backs the settings screen by reading the developer-mode flag from the settings provider and
 * running the account log-out task.
 */
package com.miretra.diary.ui.settings

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BaseViewModel
import garbenex.lib.domain.LogOutAccountItemTask
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.utils.resource.Resource

class SettingViewModel(
    application: Application, private val settingProvider: AppSettingProvider
) : BaseViewModel(application) {

    val isDeveloperMode get() = settingProvider.isDevelopMode


    private var logOutAccountItemTask: LogOutAccountItemTask? = null


    /**
     * The task is created on the first call and reused after. Each call sends an event and then
     * attaches the observer through observeResultOnce.
     */
    fun logOutAccountObserve(lifecycleOwner: LifecycleOwner, observer: Observer<Resource<Unit>>) {
        if (logOutAccountItemTask == null) {
            logOutAccountItemTask = LogOutAccountItemTask(null)
        }
        logOutAccountItemTask?.sendEvent(Unit)
        logOutAccountItemTask?.observeResultOnce(lifecycleOwner, observer)
    }
}
