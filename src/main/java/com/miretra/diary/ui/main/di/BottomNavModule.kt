package com.miretra.diary.ui.main.di

import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.main.diarylist.DiaryListViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

object BottomNavModule {

    /**
     * The view models of the bottom navigation's pages, as ModuleInitializer 19 declares them.
     */
    val list: List<Module> =
        mutableListOf(
            module {
                factory { DiaryListViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            })

}
