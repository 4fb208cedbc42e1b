/*
 * Keeps one GetReminderItemListTask, created on the first observe call, and attaches each caller's
 * observer to its LiveData. The task is released when the view model is cleared.
 */
package com.miretra.diary.ui.settings.development

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.ui.base.BaseViewModel

import garbenex.lib.domain.GetReminderItemListTask
import garbenex.lib.utils.resource.Resource

class ReminderItemListViewModel(application: Application): BaseViewModel(application) {
    /**
     * Kept across observe calls, so a recreated view attaches to the existing task instead of
     * starting another.
     */
    private var reminderItemListTask: GetReminderItemListTask? = null

    fun observeReminderItemList(lifecycleOwner: LifecycleOwner, observer: Observer<Resource<List<ReminderItem>>>) {
        if (reminderItemListTask == null) {
            reminderItemListTask = GetReminderItemListTask()
        }
        reminderItemListTask?.asLiveData()?.observe(lifecycleOwner, observer)
    }

    override fun onCleared() {
        // Releases the task before the base class finishes clearing.
        reminderItemListTask?.release()
        super.onCleared()
    }
}
