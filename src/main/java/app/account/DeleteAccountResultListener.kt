/*
 * Finishes account deletion when the Firebase user delete task completes. Success sets both owner
 * states to Success and signs out of Firebase; failure logs the exception and sets both states to
 * Error.
 */
package app.account

import com.facebook.login.LoginManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.domain.DeleteAccountItemTask
import garbenex.lib.log.logger.L
import garbenex.lib.utils.state.NetworkState

class DeleteAccountResultListener(
    private val owner: DeleteAccountItemTask,
    private val mode: Int
) : OnCompleteListener<Void> {
    override fun onComplete(task2: Task<Void>) {
        if (task2.isSuccessful) {
            L.d("delete Success")
            owner.deleteState =
                NetworkState.Success(Any())
            owner.signOutState = NetworkState.Success(Any())
            FirebaseAuth.getInstance().signOut()
            // Modes other than 0, 1 and 2 also end the Facebook session
            if (mode != 0 && mode != 1 && mode != 2) {
                LoginManager.getInstance().logOut()
            }
        } else {
            L.d("delete fail")
            L.e(task2.exception)
            owner.deleteState =
                NetworkState.Error(task2.exception)
            owner.signOutState = NetworkState.Error(task2.exception)
        }
    }
}
