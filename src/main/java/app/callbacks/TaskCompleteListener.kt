/*
 * Reacts to the completion of a Play services Task in one of two ways picked by kind: kind 0 hands
 * the task and two string arguments to SplashFragment.onUserReloaded, and every other kind
 * finishes an email-link sign-in on an EmailLinkSignInHandler. The target and both extra arguments
 * are stored untyped and cast only when onComplete runs.
 */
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

class TaskCompleteListener<T>(
    val target: Any?,
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : OnCompleteListener<T> {
    override fun onComplete(it: Task<T>) {
        when (kind) {
            0 -> {
                // The handling is SplashFragment.onUserReloaded.
                @Suppress("UNCHECKED_CAST")
                (target as SplashFragment).onUserReloaded(it as Task<Void>, firstArg as String?, secondArg as String?)
            }
            else -> {
                val handler = target as EmailLinkSignInHandler
                // Persisted email-link data is cleared before the outcome is checked, so it is
                // gone after both success and failure.
                val application = handler.getApplication<Application>()
                (firstArg as EmailLinkPersistenceManager).clearAllData(application)
                // On success the stored credential, which may be null, goes to handleMergeFailure;
                // on failure the task's exception is wrapped in a failure Resource and set as the
                // handler's result.
                if (it.isSuccessful) {
                    handler.handleMergeFailure(secondArg as AuthCredential?)
                } else {
                    handler.setResult(Resource.forFailure(it.exception))
                }
            }
        }
    }
}
