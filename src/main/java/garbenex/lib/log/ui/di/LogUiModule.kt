package garbenex.lib.log.ui.di

import android.content.Context
import garbenex.lib.log.di.LogDbModule
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.log.ui.setting.LogSettingProviderImpl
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
            single<LogSettingProvider> { LogSettingProviderImpl(get(Context::class, null, null)) }
        })
        addAll(LogDbModule.list)
    }

    val list: List<Module>
        get() = modules
}
