/*
 * Starts email account creation by wrapping the email and password in EmailSignUpTask parameters.
 * It hands the caller's lifecycle owner and observer to observeResultOnce, so results go straight
 * to the fragment.
 */
package com.miretra.diary.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import garbenex.lib.domain.EmailSignUpTask
import garbenex.lib.domain.observeResultOnce
import garbenex.lib.utils.resource.Resource

class EmailSignUpViewModel(application: Application) : AndroidViewModel(application) {
    fun requestCreateUser(
        email: String,
        password: String,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Resource<Boolean>>
    ) {
        val params = EmailSignUpTask.EventParams(email, password)
        EmailSignUpTask(params).observeResultOnce(lifecycleOwner, observer)
    }
}
