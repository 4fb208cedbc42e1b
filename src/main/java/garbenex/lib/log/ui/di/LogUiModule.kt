package garbenex.lib.log.ui.di

import garbenex.lib.log.di.LogDbModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Log UI Module 접근을 위한 Object Class
 */

object LogUiModule {

    /**
     * The UI module is added first, then every module from LogDbModule, so loading this one list
     * registers both.
     */
    private val modules: List<Module> = mutableListOf<Module>().apply {
        add(module {
            // 1. UI에서 사용하는 Module
        })
        addAll(LogDbModule.list)
    }

    val list: List<Module>
        get() = modules
}
