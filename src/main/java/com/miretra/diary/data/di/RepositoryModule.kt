/*
 * Declares the Koin singletons for the data layer: Firebase handles, the Room database, remote
 * config, and the repositories and data sources for diary, tag, user-info, expanded-item and
 * reminder data. Each single is built once, on its first lookup, and shared afterwards.
 * Dependencies are found by type through get, so the order of declarations does not matter. The
 * local data sources all share the one AppDatabase and the remote ones the one FirebaseFirestore,
 * and DiaryItemRepositoryImpl ties both sides to the tag repository and FirebaseAuth.
 */
package com.miretra.diary.data.di

import android.content.Context
import androidx.room.Room
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.RoomDatabaseCallback
import com.miretra.diary.data.db.migration.Migration1To2
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.diary.DiaryItemRepositoryImpl
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSourceImpl
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSourceImpl
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.expanded.ExpandedItemRepositoryImpl
import com.miretra.diary.data.repository.expanded.local.ExpandableItemLocalDataSource
import com.miretra.diary.data.repository.expanded.local.ExpandedItemLocalDataSourceImpl
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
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
import com.miretra.diary.data.repository.tag.remote.TagItemRemoteDataSource
import com.miretra.diary.data.repository.tag.remote.TagItemRemoteDataSourceImpl
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.data.repository.user.UserInfoItemRepositoryImpl
import com.miretra.diary.data.repository.user.local.UserInfoItemLocalDataSource
import com.miretra.diary.data.repository.user.local.UserInfoItemLocalDataSourceImpl
import com.miretra.diary.data.repository.user.remote.UserInfoItemRemoteDataSource
import com.miretra.diary.data.repository.user.remote.UserInfoItemRemoteDataSourceImpl
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import garbenex.lib.utils.AppExecutors
import org.koin.dsl.module

/**
 * Exposed as a list holding one module, the same shape TestRepositoryModule uses.
 */
object RepositoryModule {
	val list = listOf(
		module {
			// DiaryItemRepositoryImpl reads currentUser from this object on every call to decide
			// whether a remote write happens.
			single<FirebaseAuth> { FirebaseAuth.getInstance() }
			// DiaryContentProvider initialises the default FirebaseApp before any lookup, so
			// this hands on that instance instead of initialising it a second time.
			single<FirebaseApp> { FirebaseApp.getInstance() }
			// Firestore is bound to the FirebaseApp from the scope.
			single<FirebaseFirestore> {
				// This one instance serves the diary, tag and user-info remote data sources
				// declared below.
				FirebaseFirestore.getInstance(
					get(FirebaseApp::class, null, null)
				)
			}
			single<UserInfoItemLocalDataSource> { UserInfoItemLocalDataSourceImpl(get(AppDatabase::class, null, null)) }
			// Declared before its data source; Koin resolves ExpandableItemLocalDataSource only
			// when the repository is first requested.
			single<ExpandedItemRepository> { ExpandedItemRepositoryImpl(get(ExpandableItemLocalDataSource::class, null, null)) }
			single<ExpandableItemLocalDataSource> { ExpandedItemLocalDataSourceImpl(get(AppDatabase::class, null, null)) }
			// The diary, tag and user-info repositories with their data sources, as
			// ModuleInitializer 13 declares them through DefinitionFactory 7-9, 12-15, 18 and 22.
			single<DiaryItemRepository> {
				// The six dependencies are resolved by type when the repository is first
				// requested; if any type has no definition among the loaded modules, Koin throws
				// at that point.
				DiaryItemRepositoryImpl(
					diaryItemLocalDataSource = get(DiaryItemLocalDataSource::class, null, null),
					diaryItemRemoteDataSource = get(DiaryItemRemoteDataSource::class, null, null),
					tagItemRepository = get(TagItemRepository::class, null, null),
					settingProvider = get(AppSettingProvider::class, null, null),
					auth = get(FirebaseAuth::class, null, null),
					appExecutors = get(AppExecutors::class, null, null)
				)
			}
			single<DiaryItemLocalDataSource> { DiaryItemLocalDataSourceImpl(get(AppDatabase::class, null, null)) }
			single<DiaryItemRemoteDataSource> { DiaryItemRemoteDataSourceImpl(get(FirebaseFirestore::class, null, null)) }
			single<TagItemRepository> { TagItemRepositoryImpl(get(TagItemLocalDataSource::class, null, null)) }
			single<TagItemLocalDataSource> { TagItemLocalDataSourceImpl(get(AppDatabase::class, null, null)) }
			single<TagItemRemoteDataSource> { TagItemRemoteDataSourceImpl(get(FirebaseFirestore::class, null, null)) }
			single<UserInfoItemRepository> {
				// Arguments are positional: local source, remote source, auth and executors, in
				// the constructor's order.
				UserInfoItemRepositoryImpl(
					get(UserInfoItemLocalDataSource::class, null, null),
					get(UserInfoItemRemoteDataSource::class, null, null),
					get(FirebaseAuth::class, null, null),
					get(AppExecutors::class, null, null)
				)
			}
			single<UserInfoItemRemoteDataSource> { UserInfoItemRemoteDataSourceImpl(get(FirebaseFirestore::class, null, null)) }
			single<ReminderItemLocalDataSource> { ReminderItemLocalDataSourceImpl(get(AppDatabase::class, null, null)) }
			single<ReminderItemRepository> { ReminderItemRepositoryImpl(get(ReminderItemLocalDataSource::class, null, null)) }
			single<AppDatabase> {
				// Opens diary.db in the app's database directory; Migration1To2 is the only
				// migration registered, and RoomDatabaseCallback is built with the same Context.
				Room.databaseBuilder(
					get(Context::class, null, null),
					AppDatabase::class.java, "diary.db"
				)
					.addCallback(RoomDatabaseCallback(get(Context::class, null, null)))
					.addMigrations(Migration1To2())
					.build()
			}
			// Both config sources are constructed inline, so neither is shared through Koin; the
			// Firebase side uses the default FirebaseRemoteConfig instance and the local side
			// receives the Context.
			single<RemoteConfig> {
				RemoteConfigImpl(
					remoteConfigFirebase = RemoteConfigFirebaseImpl(
						firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
					),
					remoteConfigLocalString = RemoteConfigLocalStringImpl(
						context = get(Context::class, null, null)
					)
				)
			}
		}
	)
}
