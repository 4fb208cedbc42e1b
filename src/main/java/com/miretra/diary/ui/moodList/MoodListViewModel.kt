/*
 * Hands the fragment a LiveData stream of Resource-wrapped mood-to-count maps.
 */
package com.miretra.diary.ui.moodList

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.domain.GetMoodItemListTask
import garbenex.lib.utils.resource.Resource

class MoodListViewModel(application: Application, val settingProvider: AppSettingProvider) : AndroidViewModel(application) {

    fun observeMoodItemList(lifecycleOwner: LifecycleOwner, observe: Observer<Resource<Map<String, Int>>>) {
        // Each call creates a new task and observes its LiveData with the given owner; if
        // asLiveData returns null, no observer is attached.
        GetMoodItemListTask().asLiveData()?.observe(lifecycleOwner, observe)
    }
}
