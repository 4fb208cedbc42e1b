/*
 * On a successful auth task, deletes the current Firebase user and hands that delete task to
 * DeleteAccountResultListener with a remapped mode. On failure it logs the exception and stores it
 * as an Error in both owner states, and no user delete is started.
 */
package app.account

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import garbenex.lib.domain.DeleteAccountItemTask
import garbenex.lib.log.logger.L
import garbenex.lib.utils.state.NetworkState

class DeleteAccountCompleteListener(
    private val currentUser: FirebaseUser,
    private val owner: DeleteAccountItemTask,
    private val mode: Int
) : OnCompleteListener<AuthResult> {
    override fun onComplete(it: Task<AuthResult>) {
        if (it.isSuccessful) {
            // Selects the follow-up listener variant for this mode
            val resultMode = when (mode) {
                0 -> 0
                1 -> 1
                // Mode 2 becomes 3, the only value DeleteAccountResultListener treats as needing a
                // Facebook logout. Any mode below 0 or above 2 becomes 2, which skips that logout.
                2 -> 3
                else -> 2
            }
            currentUser.delete().addOnCompleteListener(
                DeleteAccountResultListener(owner, resultMode)
            )
        } else {
            L.d("delete fail")
            L.e(it.exception)
            owner.deleteState =
                NetworkState.Error(it.exception)
            owner.signOutState = NetworkState.Error(it.exception)
        }
    }
}
