package com.miretra.diary.settings.di

import android.content.Context
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.settings.AppSettingProviderImpl
import org.koin.core.module.Module
import org.koin.dsl.module

object AppSettingsModule {
    /**
     * One module binding the app's settings store as a singleton.
     */
    val list: List<Module> = listOf(module {
        single<AppSettingProvider> { AppSettingProviderImpl(get(Context::class, null, null)) }
    })
}
