package com.miretra.diary.ui.main.di

import org.koin.core.module.Module
import org.koin.dsl.module

object BottomNavModule {

    /**
     * This list holds one empty Koin module, so loading it registers no definitions.
     */
    val list: List<Module> =
        mutableListOf(
            module {

            })

}
