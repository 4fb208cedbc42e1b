/*
 * Gives the fragment the tag list by attaching its observer, tied to the given lifecycle owner, to
 * the LiveData of a GetTagItemListTask.
 */
package com.miretra.diary.ui.tagList

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.settings.AppSettingProvider

import garbenex.lib.domain.GetTagItemListTask
import garbenex.lib.utils.resource.Resource

class TagListViewModel(application: Application, val settingProvider: AppSettingProvider) : AndroidViewModel(application) {

    /**
     * Created once per ViewModel, so the same task outlives the fragment's view being recreated.
     */
    private val tagItemListTask = GetTagItemListTask()
    val text: LiveData<String> = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }

    /**
     * Each call asks the task for its LiveData again, and the lifecycle owner decides when the
     * observer is removed.
     */
    fun observeTagItemList(lifecycleOwner: LifecycleOwner, observe: Observer<Resource<List<TagItem>>>) {
        tagItemListTask.asLiveData().observe(lifecycleOwner, observe)
    }
}
