/*
 * Checks the app's start as the manifest's content provider performs it. Robolectric creates the
 * provider in setUp when a client is acquired and released. One test polls the log database's DAO
 * until the logger's first line is written. The other resolves each listed type from the Koin
 * container the provider started. For types backed by the database or built from parameters, it
 * only checks that a definition with that class name is registered. Koin and Firebase instances
 * are cleared after each test, so the next provider start can register again.
 */
package com.miretra.diary

import android.app.Application
import androidx.fragment.app.FragmentFactory
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.repository.expanded.local.ExpandableItemLocalDataSource
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.data.repository.user.local.UserInfoItemLocalDataSource
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.diary.remote.DiaryItemRemoteDataSource
import com.miretra.diary.data.repository.reminder.local.ReminderItemLocalDataSource
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSource
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.data.repository.user.remote.UserInfoItemRemoteDataSource
import com.miretra.diary.ui.login.EmailLoginViewModel
import com.miretra.diary.ui.login.EmailSignUpViewModel
import com.miretra.diary.ui.login.LoginViewModel
import com.miretra.diary.ui.main.BottomNavViewModel
import com.miretra.diary.ui.main.diarylist.DiaryListViewModel
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListViewModel
import com.miretra.diary.ui.main.home.HomeViewModel
import com.miretra.diary.ui.main.popup.PopupLayout
import com.miretra.diary.ui.main.profile.ProfileViewModel
import com.miretra.diary.ui.main.profile.RecordProfileViewModel
import com.miretra.diary.ui.moodList.MoodListViewModel
import com.miretra.diary.ui.pinlock.PinLockViewModel
import com.miretra.diary.ui.record.RecordDiaryViewModel
import com.miretra.diary.ui.settings.SettingViewModel
import com.miretra.diary.ui.settings.account.AccountSettingViewModel
import com.miretra.diary.ui.settings.alarm.AlarmSettingViewModel
import com.miretra.diary.ui.settings.development.ReminderItemListViewModel
import com.miretra.diary.ui.settings.lock.LockSettingViewModel
import com.miretra.diary.ui.splash.SplashViewModel
import com.miretra.diary.ui.tagList.TagListViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import garbenex.lib.log.LogDatabase
import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.ui.LogViewModel
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.AppExecutorsImpl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatformTools
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start through the manifest's DiaryContentProvider, which Robolectric creates on first use. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
	@Before
	fun start() {
		// Acquiring the client is what runs the provider's onCreate. Releasing it right away keeps
		// the process-wide state the start set up.
		RuntimeEnvironment.getApplication().contentResolver
			.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
	}

	@After
	fun tearDown() {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
	}

	@Test
	fun providerStartsKoinAndWritesTheLoggersFirstLineToLogDb() {
		val dao = GlobalContext.get().get<LogItemDao>()
		var lines = dao.getList()
		// Rereads up to 50 times, 20 ms apart (about 1 s), because the line may be written after
		// the provider has returned.
		for (i in 0 until 50) { if (lines.isNotEmpty()) break; Thread.sleep(20); lines = dao.getList() }
		// first() throws NoSuchElementException if nothing was written in that time, and the check
		// passes only if the first stored line carries the logger's start text.
		assertTrue(lines.first().log.contains("Reprint initialized"))
	}

	/** Every type the compiled classes resolve through Koin; the database-backed ones and those built from
	 *  parameters (PopupLayout, the SavedStateHandle view models) are only checked as declared. */
	@Test
	fun everyTypeTheAppResolvesIsDeclared() {
		val koin = GlobalContext.get()
		// Koin's get throws when a type has no definition, so reaching the end means each type
		// resolves. Each instance is actually built, which also resolves its own dependencies.
		listOf(Application::class, AppSettingProvider::class, LogDatabase::class, LogItemDao::class,
			LogSettingProvider::class, LogViewModel::class, FirebaseAuth::class, FirebaseApp::class, FirebaseFirestore::class,
			RemoteConfig::class, AppExecutors::class, FirebaseAnalytics::class, FragmentFactory::class,
			MainViewModel::class, HomeViewModel::class, AlarmSettingViewModel::class, SplashViewModel::class,
			LoginViewModel::class, EmailLoginViewModel::class, EmailSignUpViewModel::class, RecordDiaryViewModel::class,
			DiaryListViewModel::class, ProfileViewModel::class, RecordProfileViewModel::class, TagListViewModel::class,
			MoodListViewModel::class, SettingViewModel::class, LockSettingViewModel::class, PinLockViewModel::class,
			AccountSettingViewModel::class, ReminderItemListViewModel::class
		).forEach { koin.get<Any>(it) }
		// Checks the concrete binding behind the AppExecutors interface.
		assertTrue(koin.get<AppExecutors>() is AppExecutorsImpl)
		// The registry is read directly, so these checks create no instances.
		val declared = koin.instanceRegistry.instances.keys
		// A key is matched on the class's full name followed by a colon, which finds a definition
		// under any qualifier. The type's name is the assertion message, so a failure names the
		// missing definition.
		listOf(AppDatabase::class, UserInfoItemLocalDataSource::class, ExpandedItemRepository::class,
			ExpandableItemLocalDataSource::class, ReminderItemRepository::class, ReminderItemLocalDataSource::class,
			DiaryItemRepository::class, DiaryItemLocalDataSource::class, DiaryItemRemoteDataSource::class,
			TagItemRepository::class, TagItemLocalDataSource::class, UserInfoItemRepository::class,
			UserInfoItemRemoteDataSource::class, PopupLayout::class, BottomNavViewModel::class, FilteredDiaryListViewModel::class
		).forEach { assertTrue(it.toString(), declared.any { key -> key.startsWith(KoinPlatformTools.getClassFullNameOrNull(it)!! + ":") }) }
	}
}
