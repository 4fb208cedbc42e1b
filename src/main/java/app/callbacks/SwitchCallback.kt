/*
 * Runs one of many actions, chosen by an integer kind, against a single stored target, casting the
 * target to the type that branch needs. Navigation branches close or pop a fragment's screen,
 * WorkManager branches enqueue or reschedule work, task branches clear local data, upload, or
 * start a remote config fetch, and a few branches only hand back a value such as the target
 * itself, a dispatcher or a scope. Branches that act return Unit, and branches that produce
 * something return that value as Any?. A target whose type does not match its kind throws
 * ClassCastException when invoke runs.
 */
package app.callbacks

import android.app.Service
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.work.impl.utils.EnqueueRunnable
import androidx.work.impl.utils.PreferenceUtils
import com.miretra.diary.data.repository.remoteconfig.RemoteConfigImpl
import com.miretra.diary.data.repository.remoteconfig.network.RemoteConfigFirebaseImpl
import com.miretra.diary.domain.SuccessCallbackDispatcher
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.BackPressHandlePreferenceFragment
import com.miretra.diary.ui.main.diarylist.FilteredDiaryListFragment
import com.miretra.diary.ui.moodList.MoodListFragment
import com.miretra.diary.ui.record.CropImageFragment
import com.miretra.diary.ui.settings.WrapSettingFragment
import com.miretra.diary.ui.settings.account.WrapAccountSettingFragment
import com.miretra.diary.ui.settings.alarm.WrapAlarmSettingFragment
import com.miretra.diary.ui.settings.development.ReminderItemListFragment
import com.miretra.diary.ui.settings.lock.WrapLockSettingFragment
import com.miretra.diary.ui.splash.SplashFragment
import com.miretra.diary.ui.tagList.TagListFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import garbenex.lib.domain.DeleteAccountItemTask
import garbenex.lib.domain.GetDiaryItemListDbPagingTask
import garbenex.lib.domain.GetMoodItemListTask
import garbenex.lib.domain.SplashTask
import garbenex.lib.domain.UploadOnFirstLoginTask
import garbenex.lib.log.logger.L
import garbenex.lib.settings.PreferenceProvider
import garbenex.lib.utils.internal.NoNetworkWithNoFirebaseFetch
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.util.NetworkUtils
import org.koin.android.scope.createServiceScope
import org.koin.core.scope.Scope
import org.koin.viewmodel.factory.AndroidParametersHolder

// Runs one of several callbacks on [target], selected by [kind].
class SwitchCallback(
    val target: Any?,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val b1 = target
        // Kinds not listed below, including any unknown value, fall to the else branch and are
        // cast to WrapLockSettingFragment.
        when (kind) {
            0 -> {
                (b1 as SplashFragment).activity?.finish()
                return Unit
            }
            1 -> {
                EnqueueRunnable.enqueue(b1 as WorkContinuationImpl)
                return Unit
            }
            // Returns the stored timestamp boxed as Any?, so callers must cast it back to use it
            // as a number.
            2 ->
                return (b1 as PreferenceUtils).lastCancelAllTimeMillis
            3 -> {
                val impl = b1 as WorkManagerImpl
                // Order matters here: system jobs are cancelled first, then the scheduled state of
                // stored work specs is reset in the database, so the following Schedulers.schedule
                // call sees them as unscheduled and registers them again with the configured
                // schedulers.
                SystemJobScheduler.cancelAllInAllNamespaces(impl.applicationContext)
                impl.workDatabase.workSpecDao().resetScheduledState()
                Schedulers.schedule(impl.configuration, impl.workDatabase, impl.schedulers)
                return Unit
            }
            4 -> {
                (b1 as TagListFragment).navigateBack()
                return Unit
            }
            // Returns the target unchanged; the nullable cast lets a null target through, while a
            // non-Fragment throws.
            5 ->
                return b1 as Fragment?
            6 ->
                return (b1 as BackPressHandleFragment).requireActivity().onBackPressedDispatcher
            7 ->
                return (b1 as BackPressHandlePreferenceFragment).requireActivity().onBackPressedDispatcher
            9 -> {
                (b1 as DeleteAccountItemTask).wipeLocalData()
                return Unit
            }
            10 -> {
                (b1 as GetDiaryItemListDbPagingTask).diaryItemLocalDataSource.deleteAll()
                return Unit
            }
            11 -> {
                val task = b1 as GetMoodItemListTask
                task.countMoods()
                return Unit
            }
            13 -> {
                val task = b1 as SplashTask
                // The error path needs both conditions: first Firebase init not complete and no
                // connection; if either fails, for example init complete while offline, the fetch
                // below is still tried.
                if (!task.appSettingProvider.firebaseFirstInitComplete &&
                    !NetworkUtils.isConnected(task.application)
                ) {
                    task.resultLiveData.postValue(Resource.error(NoNetworkWithNoFirebaseFetch()))
                } else {
                    val remoteConfig = task.remoteConfig
                    // The fetch runs only when the config is a RemoteConfigImpl backed by a
                    // RemoteConfigFirebaseImpl; for any other implementation this branch posts
                    // nothing and just returns Unit.
                    if (remoteConfig is RemoteConfigImpl) {
                        val remoteConfigFirebase = remoteConfig.remoteConfigFirebase
                        if (remoteConfigFirebase is RemoteConfigFirebaseImpl) {
                            // A minimum fetch interval of 3600 seconds is one hour, so
                            // fetchAndActivate may reuse values fetched within that hour instead
                            // of contacting the server.
                            val settings = FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(3600L)
                                .build()
                            remoteConfigFirebase.firebaseRemoteConfig.setConfigSettingsAsync(settings)
                            // Results arrive later through the listeners, so invoke returns Unit
                            // before the fetch finishes.
                            remoteConfigFirebase.firebaseRemoteConfig.fetchAndActivate()
                                .addOnSuccessListener(SuccessCallbackDispatcher(SwitchArgCallback(task, 11), 7))
                                .addOnFailureListener(com.google.firebase.appcheck.internal.b(task, 7))
                        }
                    }
                }
                return Unit
            }
            14 -> {
                val task = b1 as UploadOnFirstLoginTask
                // Success is posted only after uploadLocalToRemote returns; if it throws, nothing
                // is posted here.
                task.diaryItemRepository.uploadLocalToRemote()
                task.resultLiveData.postValue(Resource.success(Unit))
                return Unit
            }
            15 -> {
                val scope = b1 as Scope
                // Teardown order: log, give each entry of g onScopeClose, then clear g so no entry
                // is called again for this scope, set f to null and i to true, and only last
                // remove the scope from the registry.
                scope.d.logger.debug("|- (-) Scope - id:'" + scope.id + "'")
                val callbacks = scope.g
                for (callback in callbacks) {
                    callback.onScopeClose(scope)
                }
                callbacks.clear()
                scope.f = null
                scope.i = true
                scope.d.scopeRegistry.deleteScope(scope)
                return Unit
            }
            16 -> {
                val fragment = b1 as FilteredDiaryListFragment
                try {
                    // Looks up a null child; the result is not used.
                    if (fragment.binding.mainLayout.indexOfChild(null) >= 0) {
                        fragment.binding.mainLayout.indexOfChild(null)
                    }
                } catch (e: IllegalStateException) {
                }
                // Navigation happens whether or not the lookup above threw IllegalStateException,
                // since that exception is caught and dropped.
                fragment.navigateBack()
                return Unit
            }
            // Like kind 5, passes the target through, and a null target is allowed by the nullable
            // cast.
            17 ->
                return b1 as AndroidParametersHolder?
            18 ->
                return PreferenceManager.getDefaultSharedPreferences((b1 as PreferenceProvider).context)
            19 -> {
                (b1 as MoodListFragment).navigateBack()
                return Unit
            }
            // Pops the navigation back stack directly instead of calling navigateBack, the same
            // way as kind 24.
            20 -> {
                (b1 as CropImageFragment).findNavController().popBackStack()
                return Unit
            }
            21 -> {
                (b1 as WrapSettingFragment).navigateBack()
                return Unit
            }
            22 -> {
                (b1 as WrapAccountSettingFragment).navigateBack()
                return Unit
            }
            23 -> {
                (b1 as WrapAlarmSettingFragment).navigateBack()
                return Unit
            }
            24 -> {
                (b1 as ReminderItemListFragment).findNavController().popBackStack()
                return Unit
            }
            // Returns the Koin scope created for the service, so this branch yields a Scope rather
            // than Unit.
            25 ->
                return (b1 as Service).createServiceScope()
            else -> {
                (b1 as WrapLockSettingFragment).navigateBack()
                return Unit
            }
        }
    }

}
