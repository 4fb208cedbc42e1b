/*
 * Application class that holds process-wide ad state and the setting provider, and supplies
 * WorkManager's configuration. In onCreate it registers an activity lifecycle callback built from
 * the setting provider, which forces the Koin lookup of that provider at that point, so Koin must
 * already be started before this runs.
 */
package com.miretra.diary

import android.app.Application
import android.util.Log

import androidx.work.Configuration

import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.CustomActivityLifecycleCallbacks
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.google.firebase.perf.metrics.Trace

import java.util.LinkedList
import java.util.Queue

import org.koin.android.ext.android.getKoinScope

open class DiaryApplication : Application(), Configuration.Provider {
    var isLoading = false
    var adView: AdView? = null
    var admanagerNativeCustomAd: NativeCustomFormatAd? = null
    /**
     * First-in, first-out queue of loaded native ads; LinkedList adds no synchronization of its
     * own.
     */
    val admobNativeList : Queue<NativeAd> = LinkedList()
    /**
     * Resolved from the Koin scope on first access, under a lock, so concurrent first reads get
     * one instance.
     */
    private val settingProviderLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoinScope().get<AppSettingProvider>() }
    val settingProvider: AppSettingProvider by settingProviderLazy
    /**
     * The getter builds a new Configuration on each read, with WorkManager logging from INFO level
     * up.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .build()

    var adLoadingTrace: Trace? = null

    override fun onCreate() {
        super.onCreate()
        val callback = CustomActivityLifecycleCallbacks(settingProvider)
        registerActivityLifecycleCallbacks(callback)
    }
}
