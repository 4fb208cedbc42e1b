/*
 * Builds an alert dialog from texts stored in the fragment arguments and passes cancel and dismiss
 * to optional callbacks. newInstance writes the texts under fixed keys that onCreateDialog reads
 * back, so both must use the same keys. Button clicks go to NormalDialogClickListener with a
 * different index for each button.
 */
package com.miretra.diary.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import app.auth.reauth.NormalDialogClickListener
import com.miretra.diary.R
import kotlin.jvm.JvmStatic

class NormalDialogFragment: BaseDialogFragment() {
    /**
     * The callbacks live only on this instance, not in the arguments bundle, so they must be set
     * on the instance that is shown.
     */
    var onPositiveClick: (() -> Unit)? = null
    var onNegativeClick: (() -> Unit)? = null
    var onNeutralClick: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(
                title: String? = null
                , message: String? = null
                , positiveButtonMessage: String? = null
                , negativeButtonMessage: String? = null
                , neutralButtonMessage: String? = null
                , @LayoutRes layout: Int? = null)
        : NormalDialogFragment {
            val dialogFragment = NormalDialogFragment()
            val arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                // The layout is stored only when given. Null texts are stored as null, and
                // onCreateDialog then leaves out that title, message or button.
                if (layout != null) {
                    putInt("layout", layout)
                }
                putString("positive_button_text", positiveButtonMessage)
                putString("negative_button_text", negativeButtonMessage)
                putString("neutral_button_text", neutralButtonMessage)
            }
            dialogFragment.arguments = arguments
            return dialogFragment
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // The base handling runs first, then the optional hook; a null hook is skipped.
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The dismiss hook follows the same order as cancel: the base handling first, then the
        // hook if set.
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        val positiveButtonMessage = arguments?.getString("positive_button_text")
        val negativeButtonMessage = arguments?.getString("negative_button_text")
        val neutralButtonMessage = arguments?.getString("neutral_button_text")
        val layout = arguments?.getInt("layout")
        // Needs an attached activity to build the themed dialog; when called while detached, it
        // throws IllegalStateException instead of returning.
        val builder = activity?.let {AlertDialog.Builder(it, R.style.AlertDialogTheme)} ?: throw IllegalStateException("Activity cannot be null")
        with(builder) {
            title?.run {
                setTitle(this)
            }
            message?.run {
                setMessage(this)
            }
            layout?.run {
                setView(this)
            }
            positiveButtonMessage?.run {
                // Inside run, this is the button text, so the fragment is named explicitly.
                // Indexes 0, 1 and 2 tell positive, negative and neutral apart.
                setPositiveButton(this, NormalDialogClickListener(this@NormalDialogFragment, 0))
            }
            negativeButtonMessage?.run {
                setNegativeButton(this, NormalDialogClickListener(this@NormalDialogFragment, 1))
            }
            neutralButtonMessage?.run {
                setNeutralButton(this, NormalDialogClickListener(this@NormalDialogFragment, 2))
            }
        }
        return builder.create() ?: throw IllegalStateException("Activity cannot be null")
    }
}
