package garbenex.lib.log.ui.di

import android.app.Application
import android.content.Context
import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.di.LogDbModule
import garbenex.lib.log.ui.LogViewModel
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.log.ui.setting.LogSettingProviderImpl
import java.util.concurrent.Executors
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
            // Every LogViewModel built here gets its own new single-thread executor. Work
            // submitted to it runs one task at a time, in order.
            factory {
                LogViewModel(
                    androidApplication = get(Application::class, null, null),
                    settingProvider = get(LogSettingProvider::class, null, null),
                    logItemDao = get(LogItemDao::class, null, null),
                    executor = Executors.newSingleThreadExecutor()
                )
            }
            single<LogSettingProvider> { LogSettingProviderImpl(get(Context::class, null, null)) }
        })
        addAll(LogDbModule.list)
    }

    val list: List<Module>
        get() = modules
}
