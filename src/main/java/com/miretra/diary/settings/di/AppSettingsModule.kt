package com.miretra.diary.settings.di

import org.koin.core.module.Module
import org.koin.dsl.module

object AppSettingsModule {
    /**
     * The module declares no bindings, and the list always holds exactly this one entry.
     */
    val list: List<Module> = listOf(module {
    })
}
