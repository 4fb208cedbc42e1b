/*
 * Starts three start-up jobs at once on IO threads: consent handling, a SetupRemoteConfigAction
 * and a PopupLoadAction. It folds the three observable states into one TripleNetworkState. Each
 * state setter copies its value into currentMultiState, whose change handler posts the derived
 * tripleState to tripleStateLiveData, where a TripleStartStateCallback observes it. onAdStart
 * loads the banner whose AdmobListener feeds adLoadState. setLimitDelay arms a timer that declares
 * the ad a success if nothing has arrived by then. Callers receive resultLiveData from doTask.
 */
package com.miretra.diary.domain

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.DiaryApplication
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.init.MobileAdsInitializer
import com.miretra.diary.settings.AppSettingProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import garbenex.lib.domain.UseCase
import garbenex.lib.log.logger.L
import garbenex.lib.utils.state.NetworkState
import garbenex.lib.utils.state.TripleNetworkState
import garbenex.lib.utils.util.getScreenRectDp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class TripleStartTask(
    initValue: EventParams? = null
) : UseCase<TripleNetworkState<Any, Any, TripleStartTask.AdResult>, TripleStartTask.EventParams>(initValue) {
    
    /**
     * Koin's inject returns a Lazy, so each dependency is resolved on the first read of its getter
     * below, not at construction.
     */
    private val applicationLazy: Lazy<Application> = inject()
    private val firebaseAnalyticsLazy: Lazy<FirebaseAnalytics> = inject()
    private val remoteConfigLazy: Lazy<RemoteConfig> = inject()
    private val appSettingsLazy: Lazy<AppSettingProvider> = inject()
    
    val application: Application get() = applicationLazy.value
    val firebaseAnalytics: FirebaseAnalytics get() = firebaseAnalyticsLazy.value
    val remoteConfig: RemoteConfig get() = remoteConfigLazy.value
    val appSettings: AppSettingProvider get() = appSettingsLazy.value
    
    /**
     * Each state setter rebuilds currentMultiState, which posts a recomputed tripleState. The
     * checks set their states from different threads, so each rebuild and post holds the task's lock.
     */
    internal var remoteFetchState: NetworkState<Any> by Delegates.observable(
        NetworkState.Init()) { _, _, newState ->
        synchronized(this) {
            currentMultiState =
                currentMultiState.copy(remoteFetchState = newState)
        }
    }
    
    /**
     * Written by both ad listeners and by the setLimitDelay timer. Each of these reads the current
     * value before writing, and that read is outside the lock.
     */
    internal var adLoadState: NetworkState<AdResult> by Delegates.observable(
        NetworkState.Init()) { _, _, newState ->
        synchronized(this) {
            currentMultiState =
                currentMultiState.copy(adLoadState = newState)
        }
    }
    
    /**
     * tripleState can report Success only when this state is Success. While it stays Init, the
     * result is Init, unless another state is Loading or one of the error branches matches.
     */
    internal var googlePlayServiceState: NetworkState<Unit> by Delegates.observable(
        NetworkState.Init()) { _, _, newState ->
        synchronized(this) {
            currentMultiState =
                currentMultiState.copy(googlePlayServiceState = newState)
        }
    }
    
    
    /**
     * This is what doTask returns to its caller. tripleStateLiveData stays private to this class.
     */
    internal val resultLiveData = createLiveData()
    
    override fun doTask(
        params: EventParams
    ): LiveData<TripleNetworkState<Any, Any, AdResult>> {
        // observeForever has no lifecycle owner, so the callback stays attached regardless of the
        // activity's lifecycle. Because states are delivered through postValue, the callback sees
        // only the latest of several quick updates.
        tripleStateLiveData.observeForever(TripleStartStateCallback(this@TripleStartTask)::invoke)
        
        onIoThread {
            // runBlocking holds one IO thread until consent handling finishes, including the time
            // a consent form is on screen. The UMP calls inside switch to the main thread
            // themselves.
            runBlocking {
                handleConsent(params.activity)
            }
        }
        // Remote config setup and the popup load start alongside consent handling, not after it,
        // so the order in which the three finish is not fixed.
        onIoThread(SetupRemoteConfigAction(this@TripleStartTask))
        onIoThread(PopupLoadAction(this@TripleStartTask, params))
        
        return resultLiveData
    }
    
    fun setRemoteFetchState(state: NetworkState<Any>) {
        remoteFetchState = state
    }
    
    fun setAdLoadState(state: NetworkState<AdResult>) {
        adLoadState = state
    }

    /**
     * Loads the start ad of the ads order into the given adView ("admob" entries of
     * mainPopupStart).
     */
    fun onAdStart(ad: AdsOrderResponse.AdItem, params: EventParams) {
        val task = this
        // A 1000 ms timer records an "admob" success if no listener has reported by then. A later
        // failure callback still overwrites that success with Error.
        task.setLimitDelay(
            1000L,
            TripleStartTask.AdResult(
                "admob",
                ad.id!!
            )
        )
        // Both reads of ad.id throw when the entry has no id. The first read happens before the
        // timer is scheduled.
        val adUnitId = ad.id!!
        L.d("loadAdmob : $adUnitId")
        // Without an adView, nothing is loaded and no listener is attached. In that case only the
        // timer can change adLoadState, turning Init into an admob Success after 1000 ms.
        params.adView?.let { adView ->
            val adRequest = AdRequest.Builder().build()
            // The screen size in dp picks the ad size. A 360 x 640 dp screen passes both bounds
            // and gets 320 x 480. A screen exactly 320 dp wide fails the strict > 320 test and
            // gets MEDIUM_RECTANGLE.
            val adSize =
                if (getScreenRectDp().width() > 320f && getScreenRectDp().height() > 535f) {
                    AdSize(320, 480)
                } else {
                    AdSize.MEDIUM_RECTANGLE
                }
            adView.setAdSize(adSize)
            adView.setAdUnitId(adUnitId)

            (task.application as DiaryApplication).adLoadingTrace =
                (FirebasePerformance.getInstance().newTrace("ad_loading"))

            (task.application as DiaryApplication).adLoadingTrace?.start()
            (task.application as DiaryApplication).adLoadingTrace
                ?.putAttribute("adType", "admob")

            // The trace is created and started before loadAd, so it spans the whole request. Each
            // listener stops it when the outcome arrives.
            adView.loadAd(adRequest)

            // The listener gets the same adUnitId as the timer's AdResult, so whichever success
            // lands first records identical values.
            adView.setAdListener(
                AdmobListener(
                    task, adUnitId, params
                )
            )
        }
    }
    
    /**
     * Requests a consent info update, then shows the consent form if UMP requires one, and
     * initializes mobile ads only when the updated information allows ad requests. A form failure
     * is only logged and does not skip the canRequestAds check. An info update failure ends the
     * method in the catch.
     */
    private suspend fun handleConsent(activity: Activity) {
        val debugSettings = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .setForceTesting(true)
            .addTestDeviceHashedId("18D5737272135AD65A5D0CBBA8A21E94")
            .addTestDeviceHashedId("7B5BBC09DD3A38EE561C6FCF8CE32137")
            .addTestDeviceHashedId("548699A718A13573DE96C4B2F2EEAA6D")
            .addTestDeviceHashedId("076904F4D4BE6C478AFC3AB0C3FED0E7")
            .addTestDeviceHashedId("47555061E793055630C437E78F7A8C50")
            .addTestDeviceHashedId("B217D747B627EF838CAC0478ABAD9E92")
            .addTestDeviceHashedId("56CD0F8448955F803D50BC72AC790B7B")
            .addTestDeviceHashedId("18D5737272135AD65A5D0CBBA8A21E94")
            .addTestDeviceHashedId("B7F933CDAAAD9C3D3EAAD0096B3969EF")
            .addTestDeviceHashedId("FE8A608EB96472259ADDC331EE15195B")
            .addTestDeviceHashedId("CC7D0803E7B9209930F34C9C93207A04")
            .addTestDeviceHashedId("5CAF1D997D55A730DA8707162F3FDCC4")
            .addTestDeviceHashedId("1B51594BF6766162B43CBDEC9A87BEBE")
            .build()

        val builder = ConsentRequestParameters.Builder()

        try {
            val params = builder.build()

            val consentInformation = withContext(Dispatchers.Main) {
                // Bridges the UMP callbacks into a coroutine on the main thread. The success
                // callback resumes with the same ConsentInformation instance, so canRequestAds
                // below reads the updated values.
                suspendCancellableCoroutine<ConsentInformation> { continuation ->
                    val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
                    consentInformation.requestConsentInfoUpdate(
                        activity,
                        params,
                        {
                            continuation.resume(consentInformation)
                        },
                        {
                            // The update error becomes a RuntimeException that the catch at the
                            // end of this method logs as a warning.
                            continuation.resumeWithException(RuntimeException(it.message))
                        }
                    )
                }
            }

            L.d("consentInformation")
            val consentResult = loadAndShowConsentForm(activity)
            consentResult.onFailure {
                L.w("Consent gathering failed: $it")
            }
            consentResult.onSuccess {
                L.w("Consent gathering success")
            }

            // This is read after the form step, so consent the user has just given in the form is
            // taken into account.
            if (consentInformation.canRequestAds()) {
                L.d("canRequestAds")
                MobileAdsInitializer.initializeIfNeeded(activity)
            }
        } catch (e: Exception) {
            L.w("Consent info update failed: ${e.message}")
        }
    }

    /**
     * Turns the UMP form callback into a Result instead of throwing, so callers can check it
     * without a try. The call suspends until the callback fires, whether or not a form was shown.
     */
    suspend fun loadAndShowConsentForm(activity: Activity): Result<Unit> {
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Result<Unit>> { continuation ->
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError ->
                    if (loadAndShowError != null) {
                        continuation.resume(Result.failure(RuntimeException(loadAndShowError.message)))
                    } else {
                        continuation.resume(Result.success(Unit))
                    }
                }
            }
        }
    }

    /**
     * Every assignment posts the recomputed tripleState with postValue, so setters may run on any
     * thread. Several quick assignments before the main thread runs deliver only the last state.
     */
    private var currentMultiState: StartState<Any, Any, AdResult> by Delegates.observable(
        StartState(
            NetworkState.Init(),
            NetworkState.Init(),
            NetworkState.Init()
        )
    ) { _, _, newState ->
        tripleStateLiveData.postValue(newState.tripleState)
    }
    
    data class StartState<A, B, C>(
        val googlePlayServiceState: NetworkState<A>,
        val remoteFetchState: NetworkState<B>,
        val adLoadState: NetworkState<C>,
    ) {
        /**
         * The branches are checked in order. Any Loading gives Loading. Three Successes give
         * Success. Google Play and remote Success with an ad Error give Success with a null ad.
         * Next come the Google Play and remote fetch errors, then the remote Success with ad Error
         * case, and anything left gives Init. Example: Success, Init, Success matches no branch
         * and yields Init.
         */
        val tripleState: TripleNetworkState<A, B, C>
            get() {
                val googlePlayServiceState = googlePlayServiceState
                val remoteFetchState = remoteFetchState
                val adLoadState = adLoadState
                L.d("googlePlayServiceState : ${googlePlayServiceState::class.java} remoteFetchState : ${remoteFetchState::class.java} adLoadState : ${adLoadState::class.java}")
                return when {
                    googlePlayServiceState is NetworkState.Loading -> TripleNetworkState.Loading()
                    remoteFetchState is NetworkState.Loading -> TripleNetworkState.Loading()
                    adLoadState is NetworkState.Loading -> TripleNetworkState.Loading()
                    googlePlayServiceState is NetworkState.Success && remoteFetchState is NetworkState.Success && adLoadState is NetworkState.Success -> {
                        TripleNetworkState.Success(
                            googlePlayServiceState.item, remoteFetchState.item, adLoadState.item
                        )
                    }
                    googlePlayServiceState is NetworkState.Success && remoteFetchState is NetworkState.Success && adLoadState is NetworkState.Error -> {
                        TripleNetworkState.Success(googlePlayServiceState.item, remoteFetchState.item, null)
                    }
                    // This applies only when the remote fetch succeeded. A Google Play Error while
                    // the remote fetch is still Init falls through to Init.
                    remoteFetchState is NetworkState.Success && googlePlayServiceState is NetworkState.Error -> {
                        TripleNetworkState.Error(googlePlayServiceState.throwable)
                    }
                    remoteFetchState is NetworkState.Error -> {
                        TripleNetworkState.Error(remoteFetchState.throwable)
                    }
                    // This is reached only when googlePlayServiceState is not Loading, Success or
                    // Error. For example, Init, Success, Error gives Error carrying the ad's
                    // throwable.
                    remoteFetchState is NetworkState.Success && adLoadState is NetworkState.Error -> {
                        TripleNetworkState.Error(adLoadState.throwable)
                    }
                    else -> TripleNetworkState.Init()
                }
            }
    }

    /**
     * The timer waits on an IO scheduler and delivers on the main thread. Its disposable is added
     * to the use case alongside the others. It posts Success only while adLoadState is still Init,
     * so a listener result, or a Loading state set before it fires, is kept.
     */
    fun setLimitDelay(
      delayMills: Long, result: AdResult
    ) {
        L.i("setLimitDelay $delayMills $result")
        addDisposable(
            Observable.timer(delayMills, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (this.adLoadState is NetworkState.Init) {
                        this.setAdLoadState(NetworkState.Success(result))
                    }
                })
    }

    /**
     * This is declared after currentMultiState, but it is read only in that property's change
     * handler, which first runs on an assignment after construction.
     */
    private val tripleStateLiveData = MutableLiveData<TripleNetworkState<Any, Any, AdResult>>()

    /**
     * activity drives consent handling. adView is optional, and onAdStart loads nothing without
     * it.
     */
    data class EventParams(
        val activity: AppCompatActivity,
        val adView: AdView?,
    )
    
    /**
     * adType is "admob" or "admanager" in the listeners shown, and adId is the id each caller
     * passes in.
     */
    data class AdResult(
        val adType: String,
        val adId: String
    )

    companion object {
        const val LIMIT_DELAY_TIME = 1500L
    }
    object ConnectionResult {
        const val UNKNOWN: Int = -1
        const val SUCCESS: Int = 0
        const val SERVICE_MISSING: Int = 1
        const val SERVICE_VERSION_UPDATE_REQUIRED: Int = 2
        const val SERVICE_DISABLED: Int = 3
        const val SIGN_IN_REQUIRED: Int = 4
        const val INVALID_ACCOUNT: Int = 5
        const val RESOLUTION_REQUIRED: Int = 6
        const val NETWORK_ERROR: Int = 7
        const val INTERNAL_ERROR: Int = 8
        const val SERVICE_INVALID: Int = 9
        const val DEVELOPER_ERROR: Int = 10
        const val LICENSE_CHECK_FAILED: Int = 11
        const val CANCELED: Int = 13
        const val TIMEOUT: Int = 14
        const val INTERRUPTED: Int = 15
        const val API_UNAVAILABLE: Int = 16
        const val SIGN_IN_FAILED: Int = 17
        const val SERVICE_UPDATING: Int = 18
        const val SERVICE_MISSING_PERMISSION: Int = 19
        const val RESTRICTED_PROFILE: Int = 20
    }
}
