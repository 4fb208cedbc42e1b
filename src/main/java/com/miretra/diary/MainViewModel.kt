/*
 * Koin-created view model for the main activity that receives the application, remote config and
 * setting provider.
 */
package com.miretra.diary

import android.app.Application

import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.base.BaseViewModel

class MainViewModel(
    application: Application,
    private val remoteConfig: RemoteConfig,
    private val settingProvider: AppSettingProvider,
) : BaseViewModel(application) {
}
