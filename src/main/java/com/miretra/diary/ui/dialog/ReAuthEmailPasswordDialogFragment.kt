/*
 * Shows the signed-in user's provider e-mail, hands the OK tap to ReauthClickHandler, and feeds
 * the password field's focus and text changes to PasswordFieldValidator. A re-authentication
 * task's result comes in through onReauthComplete, which hides the progress bar on both outcomes.
 * The host wires behaviour through the nullable callback properties, invoked on cancel, dismiss
 * and the reset-link tap.
 */
package com.miretra.diary.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.auth.reauth.PasswordFieldValidator
import app.auth.reauth.ReauthClickHandler
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChanges
import com.miretra.diary.databinding.ReauthEmailPasswordDialogFragmentBinding
import garbenex.lib.getProviderEmail
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.closeSoftKeyboard
import garbenex.lib.utils.extension.plusAssign
import io.reactivex.rxjava3.kotlin.Observables

/**
 * Asks the signed-in e-mail user for the current password and re-authenticates with it; on
 * success runs onSuccess and closes, on failure shows the error dialog and stays.
 */
class ReAuthEmailPasswordDialogFragment : BottomSlideUpDownDialogFragment() {

    lateinit var binding: ReauthEmailPasswordDialogFragmentBinding
    /**
     * Holds the password field subscription for as long as the view exists.
     */
    private val disposables = AndroidDisposable()

    var onConfirm: (() -> Unit)? = null
    var onSuccess: (() -> Unit)? = null
    var onRequestResetPassword: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ReauthEmailPasswordDialogFragmentBinding.inflate(inflater)
        binding.emailEditText.setText(FirebaseAuth.getInstance().currentUser.getProviderEmail())
        binding.okButton.click(ReauthClickHandler(this, 1))
        binding.sendResetEmailTextView.click { onRequestResetPassword?.invoke() }

        // combineLatest emits only once both streams have emitted, then on every later focus or
        // text change with the latest pair of values.
        disposables += Observables.combineLatest(binding.passwordEditText.focusChanges(), binding.passwordEditText.textChanges())
            .subscribe(PasswordFieldValidator(this))
        return binding.root
    }

    override fun onDestroyView() {
        // Disposing here stops the subscription from reaching binding after the view is gone.
        disposables.dispose()
        super.onDestroyView()
    }

    /**
     * A cancelled dialog is also dismissed, so a host that sets both hooks sees onCancel and then
     * onDismiss run.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    fun onReauthComplete(p0: Task<*>) {
        val fragment = this
        if (p0.isSuccessful) {
            L.d("Success")
            fragment.binding.progressBar.visibility = View.GONE
            // onSuccess runs before dismissal, while the fragment is still attached.
            fragment.onSuccess?.invoke()
            // Hides the keyboard opened for the password field before the dialog goes.
            fragment.activity?.let { (it as? AppCompatActivity)?.closeSoftKeyboard() }
            // Allows state loss because the task result can arrive after the host has saved its
            // state.
            fragment.dismissAllowingStateLoss()
        } else {
            L.e(p0.exception)
            val context = fragment.context
            // The error dialog is shown only while attached and before state is saved, since a
            // fragment transaction after that would throw.
            if (context != null && !fragment.childFragmentManager.isStateSaved) {
                DialogHelper.getFirebaseAuthExceptionDialog(context, p0.exception)?.show(fragment.childFragmentManager, "dialog")
            }
            fragment.binding.progressBar.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ReAuthEmailPasswordDialogFragment()
    }
}
