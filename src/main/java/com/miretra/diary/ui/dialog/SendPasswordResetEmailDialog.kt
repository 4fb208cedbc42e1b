/*
 * A bottom-sheet dialog that sends a Firebase Auth password-reset e-mail to the address in its
 * text field. newInstance stores the address under "email", and onCreateView reads it back into
 * the field, wires the button and subscribes the field's text changes to two consumers.
 * onDestroyView disposes those subscriptions. A click reads the field and shows the spinner. The
 * completion listener then either dismisses the dialog with a toast or shows the Firebase error
 * under the field.
 */
package com.miretra.diary.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.auth.reauth.EmailFieldValidator
import app.auth.reauth.LoginButtonStateConsumer
import com.jakewharton.rxbinding4.widget.textChanges
import com.miretra.diary.R
import com.miretra.diary.databinding.SendPasswordResetEmailDialogBinding
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.util.RegexUtil
import garbenex.lib.utils.util.ToastUtil

/**
 * Asks for an e-mail address (prefilled from the caller) and sends the password-reset e-mail to
 * it; the dialog closes on success or shows the error under the field.
 */
class SendPasswordResetEmailDialog : BottomSlideUpDownDialogFragment() {

    /**
     * Assigned in onCreateView. The completion listener also reads it, possibly after the request
     * has finished.
     */
    lateinit var binding: SendPasswordResetEmailDialogBinding
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Collects both text-change subscriptions so that onDestroyView can end them together.
     */
    private val disposables = AndroidDisposable()

    fun isValidEmail(email: String): Boolean = RegexUtil.isEmail(email)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SendPasswordResetEmailDialogBinding.inflate(inflater)
        // arguments is null when the dialog is not created through newInstance.
        binding.emailEditText.setText(arguments?.getString("email"))
        binding.loginButton.click { sendPasswordResetEmail() }

        // textChanges emits the current text on subscribe, so both consumers see the prefilled
        // address at once because setText ran first.
        disposables += binding.emailEditText.textChanges().subscribe(EmailFieldValidator(this))
        disposables += binding.emailEditText.textChanges().subscribe(LoginButtonStateConsumer(this))
        return binding.root
    }

    override fun onDestroyView() {
        // Disposed before super so neither consumer reacts to the view being torn down.
        disposables.dispose()
        super.onDestroyView()
    }

    private fun sendPasswordResetEmail() {
        // The address is whatever the field holds at click time.
        val email = binding.emailEditText.text.toString()

        // The progress bar is shown before the asynchronous request, and the completion
        // listener is left to react to the result.
        binding.progressBar.visibility = View.VISIBLE
        // The Task completes asynchronously, and a listener added without an executor runs on the
        // main thread.
        auth.sendPasswordResetEmail(email)
            .addOnCompleteListener { p0 ->
                val dialog = this

                // The spinner is hidden before branching, so both outcomes clear it.
                dialog.binding.progressBar.visibility = View.GONE
                if (p0.isSuccessful) {
                    L.d("success")
                    dialog.dismissAllowingStateLoss()
                    // The context is read after dismissal; if the fragment is detached by then,
                    // the toast is skipped.
                    dialog.context?.let {
                        ToastUtil.showToast(it,"이메일을 전송 했습니다.",Toast.LENGTH_LONG)
                    }
                } else {
                    // With no context the error text cannot be resolved, so the field keeps its
                    // previous look.
                    val ctx = dialog.context ?: return@addOnCompleteListener
                    dialog.binding.emailErrorMessageTextView.text = DialogHelper.getFirebaseAuthErrorMessage(ctx, p0.exception)
                    dialog.binding.emailEditText.setBackgroundResource(R.drawable.shape_stroke_round_red)
                    dialog.binding.emailErrorMessageTextView.visibility = View.VISIBLE
                }
            }
    }

    companion object {
        @JvmStatic
        fun newInstance(email: String?) = SendPasswordResetEmailDialog().apply {
            arguments = Bundle().apply { putString("email", email) }
        }
    }
}
