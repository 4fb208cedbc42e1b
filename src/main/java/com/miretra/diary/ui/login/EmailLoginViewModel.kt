/*
 * Thin view model that starts the email sign-in and data-reset tasks and passes each result to the
 * caller's observer through observeResultOnce, scoped to the given lifecycle owner.
 */
package com.miretra.diary.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import garbenex.lib.domain.EmailSignInTask
import garbenex.lib.domain.ResetAllDataTask
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.utils.resource.Resource

class EmailLoginViewModel(application: Application) : AndroidViewModel(application) {

    fun requestLogin(
        email: String,
        password: String,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Resource<String>>
    ) {
        EmailSignInTask(EmailSignInTask.EventParams(email, password))
            .observeResultOnce(lifecycleOwner, observer)
    }

    fun resetAllData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<in Resource<Unit>>
    ) {
        ResetAllDataTask(Unit).observeResultOnce(lifecycleOwner, observer)
    }
}
