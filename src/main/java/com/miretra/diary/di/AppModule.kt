package com.miretra.diary.di

import com.miretra.diary.data.di.RepositoryModule
import com.miretra.diary.settings.di.AppSettingsModule
import com.miretra.diary.ui.main.di.BottomNavModule
import garbenex.lib.log.ui.di.LogUiModule
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    val list: List<Module>
    init {
        // The list starts with two empty modules, and each feature's modules are appended after
        // them.
        val tmp = mutableListOf(module { }, module { })
        tmp.addAll(LogUiModule.list)
        tmp.addAll(RepositoryModule.list)
        tmp.addAll(AppSettingsModule.list)
        tmp.addAll(BottomNavModule.list)
        // The list is fixed once, when the object is first initialised.
        list = tmp
    }

}
