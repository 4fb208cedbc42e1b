package app.callbacks

import android.app.Application
import com.miretra.diary.ui.splash.SplashFragment
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.util.data.EmailLinkPersistenceManager
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.AuthCredential
import garbenex.lib.log.logger.L

/**
 * For kind 0, target is a SplashFragment and both args are the Strings passed to goToMain. For any
 * other kind, target is an EmailLinkSignInHandler, firstArg is the persistence manager and
 * secondArg is a nullable AuthCredential.
 */
class TaskCompleteListener<T>(
    val target: Any?,
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : OnCompleteListener<T> {
    override fun onComplete(it: Task<T>) {
        when (kind) {
            0 -> {
                val fragment = target as SplashFragment
                L.d("current user reloaded")
                // An IllegalStateException from any step below is logged and dropped, and no
                // navigation follows.
                try {
                    val successful = it.isSuccessful
                    val first = firstArg as String
                    val second = secondArg as String
                    if (successful) {
                        fragment.goToMain(first, second)
                        return
                    }
                    // A network failure still lets the user continue to the main screen.
                    if (it.exception is FirebaseNetworkException) {
                        fragment.goToMain(first, second)
                        return
                    }
                    // Any other failure, including one with no exception, sends the user to login.
                    fragment.goToLogin()
                } catch (e: IllegalStateException) {
                    L.e(e)
                }
            }
            else -> {
                val handler = target as EmailLinkSignInHandler
                val application = handler.getApplication<Application>()
                (firstArg as EmailLinkPersistenceManager).clearAllData(application)
                if (it.isSuccessful) {
                    handler.handleMergeFailure(secondArg as AuthCredential?)
                } else {
                    handler.setResult(Resource.forFailure(it.exception))
                }
            }
        }
    }
}
