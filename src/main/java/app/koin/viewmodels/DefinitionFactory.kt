/*
 * Builds Koin definitions: each instance is a (Scope, ParametersHolder) -> Any function whose
 * fixed kind picks which view model to construct when Koin resolves it. Constructor dependencies
 * come from the resolving scope: the Android application, AppSettingProvider and RemoteConfig. A
 * SavedStateHandle, where one is needed, comes from the parameters the caller passes. A new object
 * is built on every invoke, so any sharing or caching depends on how the definition is registered.
 */
package app.koin.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.miretra.diary.MainViewModel
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.main.BottomNavViewModel
import com.miretra.diary.ui.main.diarylist.DiaryListViewModel
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListViewModel
import com.miretra.diary.ui.main.home.HomeViewModel
import com.miretra.diary.ui.main.profile.ProfileViewModel
import com.miretra.diary.ui.main.profile.RecordProfileViewModel
import com.miretra.diary.ui.moodList.MoodListViewModel
import com.miretra.diary.ui.record.RecordDiaryViewModel
import com.miretra.diary.ui.settings.SettingViewModel
import com.miretra.diary.ui.settings.account.AccountSettingViewModel
import com.miretra.diary.ui.settings.development.ReminderItemListViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import garbenex.lib.utils.AppExecutorsImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.fragment.android.KoinFragmentFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefinitionFactory(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(single: Scope, parametersHolder: ParametersHolder): Any {

        // The kind set at construction selects the product; any kind not matched below, such as 3
        // or 8, falls through to a new KoinFragmentFactory.
        return when (kind) {
            0 -> {
                MoodListViewModel(single.androidApplication(), single.get(AppSettingProvider::class, null, null))
            }
            1 -> {
                ReminderItemListViewModel(single.androidApplication())
            }
            2 -> {
                RecordDiaryViewModel(single.androidApplication(), single.get(AppSettingProvider::class, null, null))
            }

            4 -> {
                // Kinds 4 and 5 read a SavedStateHandle from parameter index 0, so the resolving
                // call must pass it as the first parameter; every other kind ignores
                // parametersHolder.
                BottomNavViewModel(parametersHolder.elementAt(0, SavedStateHandle::class), single.androidApplication(), single.get(RemoteConfig::class, null, null), single.get(AppSettingProvider::class, null, null))
            }
            5 -> {
                FilteredDiaryListViewModel(parametersHolder.elementAt(0, SavedStateHandle::class), single.androidApplication(), single.get(AppSettingProvider::class, null, null))
            }
            6 -> {
                SettingViewModel(single.androidApplication(), single.get(AppSettingProvider::class, null, null))
            }
            7 -> {
                AccountSettingViewModel(single.androidApplication(), single.get(AppSettingProvider::class, null, null))

            }
            13 -> {
                DiaryListViewModel(single.androidApplication(), single.get(AppSettingProvider::class, null, null))
            }
            16 -> {
                // Kinds 16 and 17, like kind 1, need only the application.
                RecordProfileViewModel(single.androidApplication())
            }
            17 -> {
                ProfileViewModel(single.androidApplication())
            }
            else -> {
                KoinFragmentFactory()
            }
        }
    }

}
