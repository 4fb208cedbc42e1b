/*
 * Creates a Firebase account from email and password and reports on the result LiveData whether
 * the account is new. A loading state is set first, and the completion listener then posts success
 * carrying isNewUser, or error carrying the task's exception. Failed tasks are also passed to L.e
 * before the error is posted.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource

/**
 * Email sign-up.
 */
class EmailSignUpTask(eventParam: EventParams) : UseCase<Resource<Boolean>, EmailSignUpTask.EventParams>(eventParam) {

    data class EventParams(val email: String, val password: String)

    private val auth : FirebaseAuth = FirebaseAuth.getInstance()
    val resultLiveData = createLiveData()

    override fun doTask(eventValue: EventParams): LiveData<Resource<Boolean>> {

        /**
         * This is assigned directly rather than posted, so doTask must be called on the main
         * thread.
         */
        resultLiveData.value = Resource.loading()

        // trying to create user with specific @email And @password
        auth.createUserWithEmailAndPassword(eventValue.email, eventValue.password)
            // On Complete is fired when the task finishes in any state
            .addOnCompleteListener { p0 ->
                val fragment = this
                if (p0.isSuccessful) {
                    val result = p0.result as AuthResult?
                    if (result != null && result.user != null) {
                        // When additionalUserInfo is missing this falls back to false, so false
                        // can mean either an existing account or absent info.
                        val isNewUser: Boolean = (p0.result as AuthResult?)?.additionalUserInfo?.isNewUser ?: false
                        fragment.resultLiveData.value = Resource.success(isNewUser)
                    } else {
                        fragment.resultLiveData.value = Resource.error(p0.exception)
                    }
                } else {
                    L.e(p0.exception)
                    fragment.resultLiveData.value = Resource.error(p0.exception)
                }
            }
        return resultLiveData
    }
}
