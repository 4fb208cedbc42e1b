/*
 * Refreshes remote configuration on an IO thread at startup, copies its single-account flag into
 * app settings, and reports success through a LiveData that is returned immediately.
 */
package garbenex.lib.domain

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.remoteconfig.RemoteConfig
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class SplashTask: UseCase<Resource<Boolean>, Unit>(Unit) {

    val remoteConfig by inject<RemoteConfig>()
    val appSettings by inject<AppSettingProvider>()
    val application by inject<Application>()

    override fun release() {
        super.release()
    }

    override fun doTask(eventValue: Unit): LiveData<Resource<Boolean>> {
        onIoThread {
            with(remoteConfig) {
                fetchAndApply()
                // This read comes after fetchAndApply in the same block, so it sees the fetched
                // values. Only a value of exactly 1 enables the mode, so both 0 and 2 give false.
                appSettings.isSingleAccountEnabled =
                    getLong(getKey(RemoteConfig.IS_SINGLE_ACCOUNT_ENABLED)).toInt() == 1
            }
            result.postValue(Resource.success(true))
        }

        // Returned at once; the IO block posts success when it is done.
        return result
    }

    val result: MutableLiveData<Resource<Boolean>> = createLiveData()
}
