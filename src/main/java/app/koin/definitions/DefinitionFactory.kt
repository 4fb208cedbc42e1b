/*
 * Builds the objects behind a set of Koin definitions, one per index, so a single Function2 class
 * can serve as the factory for many bindings. Koin calls invoke with the resolving Scope and a
 * ParametersHolder. Most branches cast the first argument to Scope and pull each constructor
 * dependency from it, while index 1 reads an injected Context instead. Index 26 expects two Int
 * values and returns Unit. The index is fixed at construction, so every call on one instance takes
 * the same branch.
 */
package app.koin.definitions

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.RoomDatabaseCallback
import com.miretra.diary.data.db.migration.Migration1To2
import com.miretra.diary.data.repository.diary.DiaryItemRepositoryImpl
import com.miretra.diary.data.repository.diary.DiaryItemRepositoryTestImpl
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSourceImpl
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSourceImpl
import com.miretra.diary.data.repository.expanded.ExpandedItemRepositoryImpl
import com.miretra.diary.data.repository.expanded.local.ExpandableItemLocalDataSource
import com.miretra.diary.data.repository.expanded.local.ExpandedItemLocalDataSourceImpl
import com.miretra.diary.data.repository.reminder.ReminderItemRepositoryImpl
import com.miretra.diary.data.repository.reminder.local.ReminderItemLocalDataSource
import com.miretra.diary.data.repository.reminder.local.ReminderItemLocalDataSourceImpl
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.data.repository.remoteconfig.RemoteConfigImpl
import com.miretra.diary.data.repository.remoteconfig.network.RemoteConfigFirebaseImpl
import com.miretra.diary.data.repository.remoteconfig.string.RemoteConfigLocalStringImpl
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepositoryImpl
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSource
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSourceImpl
import com.miretra.diary.data.repository.tag.remote.TagItemRemoteDataSourceImpl
import com.miretra.diary.data.repository.user.UserInfoItemRepositoryImpl
import com.miretra.diary.data.repository.user.local.UserInfoItemLocalDataSource
import com.miretra.diary.data.repository.user.local.UserInfoItemLocalDataSourceImpl
import com.miretra.diary.data.repository.user.remote.UserInfoItemRemoteDataSource
import com.miretra.diary.data.repository.user.remote.UserInfoItemRemoteDataSourceImpl
import com.miretra.diary.di.AppModule
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.settings.AppSettingProviderImpl
import com.miretra.diary.settings.di.AppSettingsModule
import com.miretra.diary.ui.main.di.BottomNavModule
import com.miretra.diary.ui.main.popup.PopupLayout
import com.miretra.diary.ui.splash.SplashViewModel
import com.miretra.diary.ui.tagList.TagListViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import garbenex.lib.log.LogDatabase
import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.di.LogDbModule
import garbenex.lib.log.logger.L
import garbenex.lib.log.ui.LogViewModel
import garbenex.lib.log.ui.di.LogUiModule
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.log.ui.setting.LogSettingProviderImpl
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.AppExecutorsTestImpl
import java.util.concurrent.Executors
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions, selected by index. Most take a [Scope] and a [ParametersHolder];
 * index 26 takes an hour and a minute instead.
 */
class DefinitionFactory(val index: Int) : Function2<Any, Any, Any?> {
    /**
     * Both arguments arrive untyped, so each branch casts them to what it needs; an argument of
     * the wrong type throws ClassCastException at the cast rather than producing null.
     */
    override fun invoke(parameter: Any, parameter2: Any): Any? {
        // Only the listed indexes have their own branch; every other value, for example 0, 2 or
        // 30, falls through to the else branch and builds a TagListViewModel.
        return when (this.index) {
            // Takes the first injection parameter as a Context, so whoever requests this
            // definition must pass one; the scope argument is not used in this branch.
            1 -> with(BottomNavModule) { PopupLayout((parameter2 as ParametersHolder).elementAt(0, Context::class)) }
            // Each dependency is looked up with no qualifier and no parameters, in the order the
            // arguments are written; if any of these types has no definition in the scope,
            // building the repository fails.
            7 -> DiaryItemRepositoryImpl(
                diaryItemLocalDataSource = (parameter as Scope).get(DiaryItemLocalDataSource::class, null, null),
                diaryItemRemoteDataSource = (parameter as Scope).get(DiaryItemRemoteDataSource::class, null, null),
                tagItemRepository = (parameter as Scope).get(TagItemRepository::class, null, null),
                settingProvider = (parameter as Scope).get(AppSettingProvider::class, null, null),
                auth = (parameter as Scope).get(FirebaseAuth::class, null, null),
                appExecutors = (parameter as Scope).get(AppExecutors::class, null, null)
            )
            // The local data sources at indexes 8, 13 and 22 all take the AppDatabase from the
            // scope, so they share one instance whenever the scope provides the database as a
            // single.
            8 -> DiaryItemLocalDataSourceImpl(db = (parameter as Scope).get(AppDatabase::class, null, null))
            // The remote data sources at indexes 9, 14 and 18 each take the FirebaseFirestore
            // instance from the scope rather than creating their own.
            9 -> DiaryItemRemoteDataSourceImpl(firestore = (parameter as Scope).get(FirebaseFirestore::class, null, null))
            // Receives only the local tag source; no remote source or executor is handed to this
            // repository.
            12 -> TagItemRepositoryImpl((parameter as Scope).get(TagItemLocalDataSource::class, null, null))
            13 -> TagItemLocalDataSourceImpl((parameter as Scope).get(AppDatabase::class, null, null))
            14 -> TagItemRemoteDataSourceImpl(
                (parameter as Scope).get(FirebaseFirestore::class, null, null)
            )
            // Resolves the same kinds of dependencies as index 7, but without the tag repository
            // or the setting provider.
            15 -> UserInfoItemRepositoryImpl(
                userInfoItemLocalDataSource = (parameter as Scope).get<UserInfoItemLocalDataSource>(
                    UserInfoItemLocalDataSource::class,
                    null,
                    null
                ),
                userInfoItemRemoteDataSource = (parameter as Scope).get(UserInfoItemRemoteDataSource::class, null, null),
                auth = (parameter as Scope).get(FirebaseAuth::class, null, null),
                appExecutors = (parameter as Scope).get(AppExecutors::class, null, null)
            )
            18 -> UserInfoItemRemoteDataSourceImpl((parameter as Scope).get(FirebaseFirestore::class, null, null))
            22 -> ReminderItemLocalDataSourceImpl((parameter as Scope).get(AppDatabase::class, null, null))

            // Both arguments are cast to Int, so 7 and 30 produce the text "hour : 7 minute : 30".
            // The branch then yields Unit, which means this call still returns a non-null value.
            26 -> {
                L.d("hour : ${parameter as Int} minute : ${parameter2 as Int}")
                Unit
            }
            // androidApplication reads the Application that was registered when Koin was started,
            // so this branch works only if that registration took place.
            27 -> with(AppModule) {
                SplashViewModel(
                    (parameter as Scope).androidApplication(),
                    (parameter as Scope).get<RemoteConfig>(RemoteConfig::class, null, null)
                )
            }
            else -> TagListViewModel(
                application = (parameter as Scope).androidApplication(),
                settingProvider = (parameter as Scope).get(AppSettingProvider::class, null, null)
            )
        }
    }
}
