package com.miretra.diary.ui.main.di

import android.content.Context
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.main.diarylist.DiaryListViewModel
import com.miretra.diary.ui.main.popup.PopupLayout
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module

object BottomNavModule {

    /**
     * PopupLayout is a factory: every lookup, given the Context as its parameter, builds a new one.
     * The view models of the bottom navigation's pages are declared as ModuleInitializer 19 does.
     */
    val list: List<Module> =
        mutableListOf(
            module {
                factory { params -> PopupLayout(params.elementAt(0, Context::class)) }
                factory { DiaryListViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            })

}
