/*
 * Runs one-time app setup from a content provider's onCreate, which Android calls before
 * Application.onCreate, and answers every data request with null or zero. The order matters:
 * time-zone data, then Koin, then Firebase, then the logger tree and the setting and analytics
 * objects. The last three come from Koin, so they must follow startKoin, and analytics is fetched
 * only after Firebase is initialized.
 */
package com.miretra.diary

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.util.Log

import com.miretra.diary.di.AppModule
import com.miretra.diary.settings.AppSettingProvider
import com.github.ajalt.reprint.core.Reprint
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen

import garbenex.lib.log.StackTraceReleaseTreeDb
import garbenex.lib.log.logger.L
import garbenex.lib.utils.util.PackageUtil

import java.util.concurrent.Executors

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Custom InitContentProvider
 *
 * [ContentProvider.onCreate]를 구현하여 앱 초기화(Koin, Firebase, 로거)를 가장 먼저 수행합니다.
 */
class DiaryContentProvider : ContentProvider() {

    companion object {
        /**
         * Row count returned by delete and update.
         */
        const val DEFAULT_FLAG = 0
    }

    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var settingProvider: AppSettingProvider

    override fun onCreate(): Boolean {
        val application = context as Application
        // Runs before startKoin, so anything created while Koin starts finds the ThreeTen
        // time-zone data loaded.
        AndroidThreeTen.init(application)
        // Koin can be started only once per process and a second startKoin throws, so this must
        // stay the only start.
        startKoin {
            Log.i("BomDiary", "DiaryContentProvider : StartKoin")
            androidContext(application)
            modules(AppModule.list)
        }
        // Initializes Firebase only when no FirebaseApp exists yet, so an app already set up is
        // not created twice.
        if (FirebaseApp.getApps(context!!.applicationContext).isEmpty()) {
            FirebaseApp.initializeApp(context!!.applicationContext)
        }

        // Installs a logger tree that writes through the Koin-provided DAO on a single background
        // thread, so log writes run one at a time in submission order.
        L.plant(
            StackTraceReleaseTreeDb(
                logItemDao = getKoinScope().get(),
                executorService = Executors.newSingleThreadExecutor(),
            )
        )
        settingProvider = getKoinScope().get()
        firebaseAnalytics = getKoinScope().get()

        L.setGlobalExceptionCatchHandler(application)
        // Tags analytics with the OS API level, the app version code and a fixed flavor value.
        firebaseAnalytics.setUserProperty("aos_version", Build.VERSION.SDK_INT.toString())
        firebaseAnalytics.setUserProperty("build_version", PackageUtil.getVersionCode(application).toString())
        firebaseAnalytics.setUserProperty("build_flavor", "prod")

        // Sends Reprint's messages to the logger; for exceptions, only the message text is logged.
        Reprint.initialize(context, object : Reprint.Logger {
            override fun log(message: String) {
                L.d("Reprint $message")
            }

            override fun logException(throwable: Throwable, message: String) {
                L.e("Reprint $message")
            }
        })

        // Returning true reports to the system that the provider loaded.
        return true
    }

    /**
     * No data is exposed: query, getType and insert return null, and delete and update report zero
     * rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return DEFAULT_FLAG
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return DEFAULT_FLAG
    }
}
