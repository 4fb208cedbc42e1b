/*
 * Shows a slide-up prompt with a message and up to two buttons, reading its texts from the
 * arguments that newInstance writes. onCreateView inflates the binding and hides any element whose
 * text is null. It routes clicks on the background, yes and no views to NudgeDialogClickListener
 * with indexes 0, 1 and 2. onClickYes and onClickNo are plain fields that callers assign after
 * creation.
 */
package com.miretra.diary.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.reauth.NudgeDialogClickListener
import com.miretra.diary.databinding.NudgePopupDialogBinding
import garbenex.lib.utils.extension.click
import kotlin.jvm.JvmStatic

class NudgeDialogFragment: BottomSlideUpDownDialogFragment() {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: NudgePopupDialogBinding

    var onClickYes: (() -> Unit)? = null
    var onClickNo: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(
            message: String? = null,
            positiveButtonMessage: String? = null,
            negativeButtonMessage: String? = null)
        : NudgeDialogFragment {
            val fragment = NudgeDialogFragment()
            val args = Bundle()
            with(args) {
                putString("message", message)
                putString("positive_button_text", positiveButtonMessage)
                putString("negative_button_text", negativeButtonMessage)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both hooks run after the base handling and only if set; like the click fields, they are not
     * kept in the arguments.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = NudgePopupDialogBinding.inflate(inflater)

        val message = arguments?.getString("message")
        val positiveButtonMessage = arguments?.getString("positive_button_text")
        val negativeButtonMessage = arguments?.getString("negative_button_text")
        binding.apply {
            // Taps on the background area use index 0, kept apart from the two buttons.
            backgroundLayoutView.click(NudgeDialogClickListener(this@NudgeDialogFragment, 0))
            // A null text hides the button rather than leaving it empty; the click listener below
            // is attached in either case.
            if (positiveButtonMessage != null) {
                yesButton.visibility = View.VISIBLE
                yesButton.text = positiveButtonMessage
            } else {
                yesButton.visibility = View.GONE
            }
            if (negativeButtonMessage != null) {
                noButton.visibility = View.VISIBLE
                noButton.setText(negativeButtonMessage)
            } else {
                noButton.visibility = View.GONE
            }
            yesButton.click(NudgeDialogClickListener(this@NudgeDialogFragment, 1))
            if (message != null) {
                // consumes clicks on the message so they do not reach the background
                messageTextView.click { }
                messageTextView.visibility = View.VISIBLE
                messageTextView.text = message
            } else {
                messageTextView.visibility = View.GONE
            }
            noButton.click(NudgeDialogClickListener(this@NudgeDialogFragment, 2))
        }
        return binding.root
    }
}
