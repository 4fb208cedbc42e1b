/*
 * Turns app-wide "update_profile" bus events into LiveData that the fragment observes. The bus
 * subscription is made once in init and kept until onCleared, so it lives longer than any single
 * fragment view. Each observeUserInfoItem call loads user info through a new GetUserItemTask.
 */
package com.miretra.diary.ui.main.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.UserInfoItem
import garbenex.lib.domain.GetUserItemTask
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.eventbus.RxEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.resource.Resource

class RecordProfileViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = AndroidDisposable()
    /**
     * Internal so the bus consumer can post to it; observers only get the read-only view returned
     * by getUpdateProfileComplete.
     */
    internal val updateProfileLiveData = MutableLiveData<RxEvent>()

    init {
        disposables += RxEventBus.forEventKey("update_profile").subscribe(ProfileUpdateConsumer(this))
    }

    fun getUpdateProfileComplete(): LiveData<RxEvent> {
        return updateProfileLiveData
    }

    fun observeUserInfoItem(viewLifecycleOwner: LifecycleOwner, observer: Observer<in Resource<UserInfoItem?>>) {
        // Each call builds a new task and a new LiveData, so calling it again adds another source
        // instead of reusing the first.
        GetUserItemTask().asLiveData().observe(viewLifecycleOwner, observer)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
