package com.miretra.diary.ui.main.di

import android.content.Context
import com.miretra.diary.ui.main.popup.PopupLayout
import org.koin.core.module.Module
import org.koin.dsl.module

object BottomNavModule {

    /**
     * PopupLayout is a factory: every lookup, given the Context as its parameter, builds a new one.
     */
    val list: List<Module> =
        mutableListOf(
            module {
                factory { params -> PopupLayout(params.elementAt(0, Context::class)) }
            })

}
