package com.miretra.diary

import com.google.firebase.FirebaseApp
import java.lang.reflect.Method
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import timber.log.Timber

/**
 * Robolectric's stand-in for the manifest's DiaryApplication (it picks `Test` + the class name in the same package).
 * On a device DiaryContentProvider.onCreate (ThreeTen, Koin, Firebase, the logger) runs before Application.onCreate;
 * Robolectric creates providers only on first use, so this creates it first. After each test it undoes the
 * provider's process-wide state, as a new process would start without it.
 */
class TestDiaryApplication : DiaryApplication(), TestLifecycleApplication {
	override fun onCreate() {
		contentResolver.acquireContentProviderClient("com.miretra.diary.diarycontentprovider")!!.release()
		super.onCreate()
	}

	override fun beforeTest(method: Method) {}

	override fun prepareTest(test: Any) {}

	override fun afterTest(method: Method) {
		stopKoin()
		FirebaseApp.clearInstancesForTest()
		Timber.uprootAll()
	}
}
