/*
 * Holds two domain tasks for the splash screen and exposes their results as LiveData. When it is
 * built, it reads the ads order from remote config. If the first diary list native banner entry is
 * admob, it starts loading native ads with that entry's id. The fragment later calls
 * requestTripleStartTask, which marks the application as loading before it sends the start event.
 * Observers are tied to the given lifecycle owner, so they stop getting updates once that owner is
 * destroyed.
 */
package com.miretra.diary.ui.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.miretra.diary.DiaryApplication
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.domain.LoadAdTask
import com.miretra.diary.domain.TripleStartTask
import com.google.android.gms.ads.nativead.NativeAd
import garbenex.lib.utils.extension.ifJson
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.state.TripleNetworkState

class SplashViewModel(
    application: Application,
    remoteConfig: RemoteConfig
) : AndroidViewModel(application) {

    private val loadAdTask: LoadAdTask = LoadAdTask()

    private val tripleStartTask: TripleStartTask = TripleStartTask()

    fun requestTripleStartTask(eventParams: TripleStartTask.EventParams) {
        (getApplication<Application>() as DiaryApplication).isLoading = true
        tripleStartTask.sendEvent(eventParams)
    }

    fun observeSplashTask(viewLifecycleOwner: LifecycleOwner, observer: Observer<in TripleNetworkState<Any, Any, TripleStartTask.AdResult>>) {
        tripleStartTask.asLiveData().observe(viewLifecycleOwner, observer)
    }

    fun observeLoadAdTask(viewLifecycleOwner: LifecycleOwner, observer: Observer<in Resource<List<NativeAd>>>) {
        loadAdTask.asLiveData().observe(viewLifecycleOwner, observer)
    }

    init {
        // The diary list's native ads: the first diaryListNativeBanner entry, when it is "admob".
        remoteConfig.getAdsOrderId().ifJson(AdsOrderResponse::class.java) { order ->
            order.diaryListNativeBanner?.firstOrNull()?.takeIf { it.ad == "admob" }?.id?.let {
                loadAdTask.sendEvent(LoadAdTask.EventParams(it, 5))
            }
        }
    }
}
