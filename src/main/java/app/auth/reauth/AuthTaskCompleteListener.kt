/*
 * Routes the completion of a Play Services Task to a receiver chosen by the mode given at
 * construction. The untyped target must be of the class that the mode's branch casts it to, or the
 * cast throws ClassCastException. Modes 0 and 2 hand the task to dialog and fragment callbacks,
 * mode 3 passes it to SignInKickstarter, and mode 6 bridges it into a coroutine
 * CompletableDeferred. Every other mode treats target as a SmartLockHandler and turns success, a
 * resolvable error or any other error into a FirebaseUI Resource.
 */
package app.auth.reauth

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.DialogHelper
import com.miretra.diary.ui.dialog.ReAuthEmailPasswordDialogFragment
import com.miretra.diary.ui.login.EmailSetPasswordFragment
import com.firebase.ui.auth.FirebaseUiException
import com.firebase.ui.auth.data.model.PendingIntentRequiredException
import com.firebase.ui.auth.data.remote.SignInKickstarter
import com.firebase.ui.auth.viewmodel.smartlock.SmartLockHandler
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.closeSoftKeyboard
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.util.ToastUtil
import kotlinx.coroutines.CompletableDeferred

class AuthTaskCompleteListener<T>(
    private val target: Any,
    private val mode: Int
) : OnCompleteListener<T> {

    /**
     * Modes 1, 4 and 5 have no branch of their own in onComplete, so they also cast target to
     * SmartLockHandler.
     */
    companion object {
        const val REAUTH_CROP_USER = 0
        const val SEND_REQ_CHANGE_PASSWORD = 1
        const val EMAIL_CREATE_USER_FRAGMENT = 2
        const val SIGN_IN_KICKSTARTER = 3
        const val EMAIL_SIGN_IN_TASK = 4
        const val EMAIL_SIGN_UP_TASK = 5
        const val RX_TASK_COMPLETION = 6
    }

    override fun onComplete(p0: Task<T>) {
        // Any mode outside 0..6 falls through to the SmartLockHandler branch. Modes 1, 4 and 5 are
        // the completions of SendPasswordResetEmailDialog, EmailSignInTask and EmailSignUpTask.
        when(mode) {
            REAUTH_CROP_USER -> {
                (target as ReAuthEmailPasswordDialogFragment).onReauthComplete(p0)
            }
            EMAIL_CREATE_USER_FRAGMENT -> {
                (target as EmailSetPasswordFragment).onUpdatePasswordComplete(p0)
            }
            SIGN_IN_KICKSTARTER -> {
                (target as SignInKickstarter).c(p0)
            }
            RX_TASK_COMPLETION -> {
                val exception: Exception? = p0.exception

                // Generic types are erased, so this cast only checks that target is a
                // CompletableDeferred and never checks its value type.
                val deferredResult: CompletableDeferred<Any?> = target as CompletableDeferred<Any?>
                if (exception == null) {
                    // A canceled task with no exception cancels the deferred, so an awaiting
                    // coroutine gets a CancellationException and the task result is never read.
                    if (p0.isCanceled) {
                        deferredResult.cancel()
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        deferredResult.complete(p0.result)
                    }
                } else {
                    // An await on the deferred then rethrows the task's own exception.
                    deferredResult.completeExceptionally(exception)
                }
            }
            else -> {
                val smartLockHandler = target as SmartLockHandler
                // The success value comes from smartLockHandler.h, not from the task's result.
                if (p0.isSuccessful) {
                    smartLockHandler.setResult(
                        com.firebase.ui.auth.data.model.Resource.forSuccess(
                            smartLockHandler.h
                        )
                    )
                } else if (p0.exception is ResolvableApiException) {
                    // The error's resolution PendingIntent is forwarded in a
                    // PendingIntentRequiredException so the observer can launch it.
                    val rae = p0.exception as ResolvableApiException
                    smartLockHandler.setResult(
                        com.firebase.ui.auth.data.model.Resource.forFailure(
                            PendingIntentRequiredException(
                                rae.resolution,
                                100
                            )
                        )
                    )
                } else {
                    // Any other failure is logged and wrapped with the task exception kept as the
                    // cause.
                    Log.w("SmartLockViewModel", "Non-resolvable exception: " + p0.exception)
                    smartLockHandler.setResult(
                        com.firebase.ui.auth.data.model.Resource.forFailure(
                            FirebaseUiException(
                                0, "Error when saving credential.", p0.exception
                            )
                        )
                    )
                }
            }
        }
    }
}
