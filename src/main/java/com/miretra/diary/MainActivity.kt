/*
 * Hosts the navigation graph inside a bound layout and ties the setting provider's observer to the
 * activity's life: it is registered in onCreate and unregistered in onDestroy. On Android 13 and
 * later the activity asks for the notification permission and passes the result to a listener,
 * keeping the subscription until destroy.
 */
package com.miretra.diary

import android.Manifest
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController

import com.miretra.diary.databinding.MainActivityBinding
import com.miretra.diary.settings.AppSettingProvider
import com.tbruyelle.rxpermissions3.RxPermissions

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.plusAssign

import app.notify.NotificationPermissionListener

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {
    /**
     * Resolved lazily from Koin under a lock; onCreate triggers the lookup and onDestroy reads the
     * same instance.
     */
    private val settingProviderLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoinScope().get<AppSettingProvider>() }
    private val disposables = AndroidDisposable()

    private val mainViewModelLazy by viewModel<MainViewModel>()
    var bottomPadding = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.d("onCreate")

        val appBinding = MainActivityBinding.inflate(layoutInflater)
        setContentView(appBinding.root)

        // Must stay paired with the unregister call in onDestroy.
        settingProviderLazy.value.registerSettingObserver()
        // Throws if the view with this id has no NavController set.
        findNavController(R.id.main_nav_host_fragment)

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.POST_NOTIFICATIONS) //runtime permission request
            // The subscription is added to disposables so that onDestroy cancels it.
            disposables += rxPermissions.request(Manifest.permission.POST_NOTIFICATIONS)
                .subscribe(NotificationPermissionListener)
        }
    }
    /**
     * Assigned only on API 33 and later, so reading it on older versions throws.
     */
    lateinit var rxPermissions: RxPermissions
    override fun onDestroy() {
        settingProviderLazy.value.unregisterSettingObserver()
        // Disposing before super.onDestroy cancels any pending permission subscription.
        disposables.dispose()
        super.onDestroy()
    }
}
