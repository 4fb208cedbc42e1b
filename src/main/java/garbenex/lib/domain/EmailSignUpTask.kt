package garbenex.lib.domain

import androidx.lifecycle.LiveData
import app.auth.reauth.AuthTaskCompleteListener
import com.google.firebase.auth.FirebaseAuth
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
         * Value can only be set on the main thread, so doTask must be called there; loading
         * appears before the create-user task completes.
         */
        resultLiveData.value = Resource.loading()

        // trying to create user with specific @email And @password
        auth.createUserWithEmailAndPassword(eventValue.email, eventValue.password)
            // On Complete is fired when the task finishes in any state
            .addOnCompleteListener(AuthTaskCompleteListener(signIn = false, resultLiveData = resultLiveData))
        return resultLiveData
    }
}
