/*
 * Exposes login-related domain tasks to the fragment. Each task is started on demand, and its
 * result is observed once, either through a caller's LifecycleOwner and Observer or, for the diary
 * list, through observeOnce. The only state it writes is the isLoginSkip flag in settingProvider.
 */
package com.miretra.diary.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.domain.EmailSignInTask
import garbenex.lib.domain.GetDiaryItemListTask
import garbenex.lib.domain.ResetAllDataTask
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.utils.extension.observeOnce
import garbenex.lib.utils.resource.Resource

class LoginViewModel(application: Application, val settingProvider: AppSettingProvider) : AndroidViewModel(application) {

  fun requestLogin(email: String, password: String, lifecycleOwner: LifecycleOwner, observer: Observer<Resource<String>>){
    // The result reaches the observer once and is bound to the given lifecycleOwner.
    EmailSignInTask(EmailSignInTask.EventParams(email, password)).observeResultOnce(lifecycleOwner,observer)
  }

  fun resetAllData(lifecycleOwner: LifecycleOwner, observer: Observer<Resource<Unit>>) {
    ResetAllDataTask(Unit).observeResultOnce(lifecycleOwner,observer)
  }

  fun updateLogInSkip() {
    // Loads the diary list once; entries already on the device mark login as skipped.
    GetDiaryItemListTask().asLiveData().observeOnce(Observer(::onDiaryList))
  }

  /**
   * An empty list leaves isLoginSkip unchanged; this method never sets it back to false.
   */
  fun onDiaryList(list: List<DiaryItem>) {
    if (list.isNotEmpty()) {
      settingProvider.isLoginSkip = true
    }
  }
}
