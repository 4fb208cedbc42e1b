/*
 * Gives the profile fragment its two data sources. Each observe call builds a new task and
 * attaches the caller's observer to the task's LiveData under the given lifecycle owner. From init
 * until onCleared it also listens on the "update_profile" bus key, and the consumer is handed this
 * view model.
 */
package com.miretra.diary.ui.main.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.UserInfoItem
import garbenex.lib.domain.GetItemSummaryListTask
import garbenex.lib.domain.GetUserItemTask
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.eventbus.RxEventBus
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.resource.Resource

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Internal, so code in the module can post to it, while outside callers get only the read-only
     * updateProfileComplete.
     */
    internal val _updateProfileComplete =  MutableLiveData<RxEvent>()
    val updateProfileComplete: LiveData<RxEvent> get() = _updateProfileComplete
    private val disposables = AndroidDisposable()
    init {
        RxEventBus.forEventKey("update_profile")
            .subscribe(ProfileViewModelUpdateConsumer(this))
            .apply { disposables += this }
    }
    override fun onCleared() {
        // Ends the bus subscription, so the consumer no longer holds this cleared view model.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * A new task is made per call, so calling twice observes two independent tasks.
     */
    fun observeSummaryList(lifecycleOwner: LifecycleOwner, observer: Observer<in Resource<GetItemSummaryListTask.ResultParams>>) {
        GetItemSummaryListTask().apply {
            asLiveData().observe(lifecycleOwner, observer)
        }
    }

    fun observeUserInfoItem(viewLifecycleOwner: LifecycleOwner, observer: Observer<in Resource<UserInfoItem?>>) {
        GetUserItemTask().apply {
            asLiveData().observe(viewLifecycleOwner, observer)
        }
    }
}
