/*
 * Assembles the Koin module list the app starts with: a module of ViewModel factories, a module of
 * app-wide singletons, then the modules listed by the logging UI, repository, settings and bottom
 * navigation features. Callers read only list, which is built once in the object's initializer.
 * Most factories pass the Application from androidApplication plus a RemoteConfig or
 * AppSettingProvider looked up by class with no qualifier and no parameters. Those types must
 * therefore be defined in some started module before any such ViewModel is resolved, or the lookup
 * fails at that moment rather than at startup.
 */
package com.miretra.diary.di

import android.content.Context
import androidx.fragment.app.FragmentFactory
import com.miretra.diary.MainViewModel
import com.miretra.diary.data.di.RepositoryModule
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.login.EmailLoginViewModel
import com.miretra.diary.ui.main.BottomNavViewModel
import com.miretra.diary.ui.login.EmailSignUpViewModel
import com.miretra.diary.ui.login.LoginViewModel
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListViewModel
import com.miretra.diary.ui.main.home.HomeViewModel
import com.miretra.diary.ui.main.profile.ProfileViewModel
import com.miretra.diary.ui.moodList.MoodListViewModel
import com.miretra.diary.ui.tagList.TagListViewModel
import com.miretra.diary.ui.main.profile.RecordProfileViewModel
import com.miretra.diary.ui.record.RecordDiaryViewModel
import com.miretra.diary.ui.settings.SettingViewModel
import com.miretra.diary.ui.settings.account.AccountSettingViewModel
import com.miretra.diary.ui.settings.development.ReminderItemListViewModel
import com.miretra.diary.ui.pinlock.PinLockViewModel
import com.miretra.diary.ui.settings.alarm.AlarmSettingViewModel
import com.miretra.diary.ui.splash.SplashViewModel
import com.miretra.diary.ui.settings.lock.LockSettingViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.AppExecutorsImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.fragment.android.KoinFragmentFactory
import com.miretra.diary.settings.di.AppSettingsModule
import com.miretra.diary.ui.main.di.BottomNavModule
import garbenex.lib.log.ui.di.LogUiModule
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModule {

    /**
     * Typed as a read-only List, so callers cannot add modules through this property.
     */
    val list: List<Module>
    init {
        // The list starts with the view models and the app-wide singletons, and each feature's
        // modules are appended after them.
        val tmp = mutableListOf(module {
            // Every ViewModel here is a factory, so each lookup builds a new instance.
            factory { HomeViewModel(androidApplication()) }
            // The three nulls mean no qualifier, no scope override and no parameters, which
            // matches a plain get<RemoteConfig>().
            factory { SplashViewModel(androidApplication(), get(RemoteConfig::class, null, null)) }
            factory { MainViewModel(androidApplication(), get(RemoteConfig::class, null, null), get(AppSettingProvider::class, null, null)) }
            factory { AlarmSettingViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { RecordDiaryViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { EmailLoginViewModel(androidApplication()) }
            factory { LoginViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { EmailSignUpViewModel(androidApplication()) }
            factory { SettingViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { LockSettingViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { AccountSettingViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { ReminderItemListViewModel(androidApplication()) }
            factory { PinLockViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            // The first get() names no type, so Koin resolves it from the type of
            // BottomNavViewModel's first constructor parameter, and that type also needs a
            // definition.
            factory { BottomNavViewModel(get(), androidApplication(), get(RemoteConfig::class, null, null), get(AppSettingProvider::class, null, null)) }
            factory { ProfileViewModel(androidApplication()) }
            // As in BottomNavViewModel, the untyped first get() is resolved from the constructor's
            // first parameter type.
            factory { FilteredDiaryListViewModel(get(), androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { TagListViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { MoodListViewModel(androidApplication(), get(AppSettingProvider::class, null, null)) }
            factory { RecordProfileViewModel(androidApplication()) }
        }, module {
            // single creates one AppExecutorsImpl on first lookup and returns that same instance
            // afterwards.
            single<AppExecutors> { AppExecutorsImpl() }
            // getInstance returns one process-wide instance. The Context is resolved from the
            // scope rather than through androidApplication.
            single<FirebaseAnalytics> { FirebaseAnalytics.getInstance(get(Context::class, null, null)) }
            // One KoinFragmentFactory is shared by every lookup of FragmentFactory.
            single<FragmentFactory> { KoinFragmentFactory() }
        })
        // Feature modules follow the app's own two modules, so if any of them define a type
        // already defined above, their load order can decide which definition Koin keeps.
        tmp.addAll(LogUiModule.list)
        tmp.addAll(RepositoryModule.list)
        tmp.addAll(AppSettingsModule.list)
        tmp.addAll(BottomNavModule.list)
        list = tmp
    }

}
