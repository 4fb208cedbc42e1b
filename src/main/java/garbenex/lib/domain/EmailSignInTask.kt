package garbenex.lib.domain

import androidx.lifecycle.LiveData
import app.auth.reauth.AuthTaskCompleteListener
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
         * Setting value directly requires doTask to run on the main thread; loading is published
         * before Firebase can report completion.
         */
        resultLiveData.value = Resource.loading()

        // Email sign in
        auth.signInWithEmailAndPassword(eventValue.email, eventValue.password)
            // When task is completed
            .addOnCompleteListener(AuthTaskCompleteListener(signIn = true, resultLiveData = resultLiveData))
        return resultLiveData
    }
}
