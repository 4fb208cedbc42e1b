/*
 * Signs a user in with email and password through FirebaseAuth and reports the outcome as a
 * Resource on one LiveData. A loading state is set at once, and the completion listener then
 * replaces it with the user's uid or with the task's exception.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.utils.resource.Resource

/**
 * Email sign-in.
 */
class EmailSignInTask(eventParam: EventParams) : UseCase<Resource<String>, EmailSignInTask.EventParams>(eventParam) {

    data class EventParams(val email: String, val password: String)

    private val auth : FirebaseAuth = FirebaseAuth.getInstance()
    val resultLiveData = createLiveData()

    override fun doTask(eventValue: EventParams): LiveData<Resource<String>> {

        /**
         * This is assigned with value, not postValue, so doTask must run on the main thread.
         */
        resultLiveData.value = Resource.loading()

        // Email sign in
        auth.signInWithEmailAndPassword(eventValue.email, eventValue.password)
            // When task is completed
            .addOnCompleteListener { p0 ->
                val fragment = this
                if (p0.isSuccessful) {
                    // A successful task without a user still counts as success and yields an empty
                    // uid.
                    val result = p0.result as AuthResult?
                    val uid = result?.user?.uid ?: ""
                    fragment.resultLiveData.value = Resource.success(uid)
                } else {
                    fragment.resultLiveData.value = Resource.error(p0.exception)
                }
            }
        return resultLiveData
    }
}
