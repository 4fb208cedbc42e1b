/*
 * Prepares Firebase state at startup. `GooglePlayServiceCheckAction` maps the Play services check
 * result onto `task.googlePlayServiceState`. `SetupRemoteConfigAction` sets user properties, gates
 * the first fetch on connectivity, configures Firebase Remote Config and starts
 * `fetchAndActivate`. Results reach `RemoteConfigFetchCallback` on success and
 * `RemoteConfigFailureListener` on failure.
 */
package com.miretra.diary.domain

import android.os.Build
import com.miretra.diary.data.repository.remoteconfig.RemoteConfigImpl
import com.miretra.diary.data.repository.remoteconfig.network.RemoteConfigFirebaseImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AppUtil
import garbenex.lib.utils.internal.FirebaseException
import garbenex.lib.utils.internal.GooglePlayServiceEtcException
import garbenex.lib.utils.internal.GooglePlayServiceUpdateNeededException
import garbenex.lib.utils.internal.NoConnectivityException
import garbenex.lib.utils.state.NetworkState
import garbenex.lib.utils.util.GoogleUtils
import garbenex.lib.utils.util.NetworkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class GooglePlayServiceCheckAction(private val task: TripleStartTask) : Function0<Unit> {
  override fun invoke() {
    val googlePlayServicesAvailable = GoogleUtils.isGooglePlayServicesAvailable(task.application)
    // Any non-zero result is an error. Zero is the only path to Success.
    if (googlePlayServicesAvailable != 0) {
      // 2: Google Play services needs an update
      if (googlePlayServicesAvailable == 2) {
        L.d("googlePlayServiceState GooglePlayServiceException update")
        task.googlePlayServiceState = NetworkState.Error(GooglePlayServiceUpdateNeededException())
      } else {
        L.d("googlePlayServiceState GooglePlayServiceException etc")
        task.googlePlayServiceState = NetworkState.Error(GooglePlayServiceEtcException())
      }
    } else if (task.googlePlayServiceState !is NetworkState.Success<*>) {
      task.googlePlayServiceState = NetworkState.Success(null)
      L.d("googlePlayServiceState Success")
    }
  }
}

class SetupRemoteConfigAction(private val task: TripleStartTask) : Function0<Unit> {
  override fun invoke() {
    L.d("setAndFetchRemoteConfig : ${task.application.packageName}")

    task.firebaseAnalytics.setUserProperty("aos_version", Build.VERSION.SDK_INT.toString())
    task.firebaseAnalytics.setUserProperty("build_version", AppUtil.getVersionCodeByPackageName(task.application, task.application.packageName).toString())

    val firebaseFirstInitComplete = task.appSettings.firebaseFirstInitComplete
    // A first-ever fetch needs a network. When offline, it reports no connectivity and returns
    // before any fetch starts.
    if (!firebaseFirstInitComplete) {
      if (!NetworkUtils.isConnected(task.application)) {
        L.e("network is not connected")
        task.setRemoteFetchState(NetworkState.Error(NoConnectivityException()))
        return
      }
    } else {
      // On later launches, a 1.5 s timer fires on the main thread into `FirebaseLimitConsumer`.
      // The fetch below still runs at the same time.
      val disposable = Observable.timer(1500L, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(FirebaseLimitConsumer(task))

      // Registered with the task so the timer can be disposed with it.
      task.addDisposable(disposable)
    }

    val remoteConfig = task.remoteConfig
    // Only the Firebase-backed implementation is fetched. A `RemoteConfigImpl` with a different
    // inner type sets no fetch state at all.
    if (remoteConfig is RemoteConfigImpl) {
      val remoteConfigFirebase = remoteConfig.remoteConfigFirebase
      if (remoteConfigFirebase is RemoteConfigFirebaseImpl) {
        task.setRemoteFetchState(NetworkState.Loading())
        val settings = FirebaseRemoteConfigSettings.Builder()
          .setMinimumFetchIntervalInSeconds(3600L)
          .build()
        // This call is not awaited, and the fetch is started immediately after it.
        remoteConfigFirebase.firebaseRemoteConfig.setConfigSettingsAsync(settings)
        // The success result goes to RemoteConfigFetchCallback (SuccessCallbackDispatcher type 0
        // only forwards it there).
        remoteConfigFirebase.firebaseRemoteConfig.fetchAndActivate()
          .addOnSuccessListener(RemoteConfigFetchCallback(task)::invoke)
          .addOnFailureListener(RemoteConfigFailureListener(firebaseFirstInitComplete, task))
      }
    } else {
      // A remote config that is not a `RemoteConfigImpl` is reported as an unknown Firebase error.
      task.setRemoteFetchState(NetworkState.Error(FirebaseException("Unknown")))
    }
  }
}
