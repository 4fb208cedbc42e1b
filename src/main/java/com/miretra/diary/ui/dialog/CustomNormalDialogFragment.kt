/*
 * Shows a dialog with an optional message and up to three optional buttons, all text supplied
 * through arguments. Any missing or empty text hides its view, and for buttons also its divider.
 * Each button runs its caller-set callback and then dismisses. onStart widens the window and
 * clears its background. show logs an IllegalStateException instead of throwing it.
 */
package com.miretra.diary.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import com.miretra.diary.databinding.CustomNormalDialogFragmentBinding
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.click

class CustomNormalDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.let {
            // Removes the window title. requestFeature must run before content is set on the
            // window, which is why this happens in onCreateDialog.
            it.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    /**
     * Set by the caller after newInstance. These are not saved in arguments, so they are null
     * after re-creation. Invoking a null one does nothing before the dismiss.
     */
    var onPositiveClick: (() -> Unit)? = null
    var onNegativeClick: (() -> Unit)? = null
    var onNeutralClick: (() -> Unit)? = null

    private lateinit var binding: CustomNormalDialogFragmentBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CustomNormalDialogFragmentBinding.inflate(inflater)

        val message = arguments?.getString("message")
        val positiveMessage = arguments?.getString("positive_button_text")
        val negativeMessage = arguments?.getString("negative_button_text")
        val neutralMessage = arguments?.getString("neutral_button_text")

        // isNullOrEmpty treats null and "" the same way. For example, newInstance(message =
        // "Delete?", positiveButtonMessage = "OK") shows the title and positive button and hides
        // the negative and neutral buttons along with their dividers.
        if(!message.isNullOrEmpty()) {
            binding.title.text = message
        } else {
            binding.title.visibility = View.GONE
        }

        if(!positiveMessage.isNullOrEmpty()) {
            binding.positiveButton.text = positiveMessage
        } else {
            binding.positiveButton.visibility = View.GONE
            binding.positiveButtonDivider.visibility = View.GONE
        }

        if(!negativeMessage.isNullOrEmpty()) {
            binding.negativeButton.text = negativeMessage
        } else {
            binding.negativeButton.visibility = View.GONE
            binding.negativeButtonDivider.visibility = View.GONE
        }

        if(!neutralMessage.isNullOrEmpty()) {
            binding.neutralButton.text = neutralMessage
        } else {
            binding.neutralButton.visibility = View.GONE
            binding.neutralButtonDivider.visibility = View.GONE
        }
        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // The window exists by onStart. Width is set to MATCH_PARENT and height to wrap the
        // content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window background lets only the layout's own drawing show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here, after onCreateView has initialized binding. Each callback
        // runs before dismiss, and hidden buttons keep their listeners but cannot be tapped.
        binding.positiveButton click {
            onPositiveClick?.invoke()
            dismiss()
        }
        binding.neutralButton click {
            onNeutralClick?.invoke()
            dismiss()
        }
        binding.negativeButton click {
            onNegativeClick?.invoke()
            dismiss()
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // FragmentManager can throw IllegalStateException, for example after state has been saved.
        // In that case the error is logged and the dialog is not shown.
        try{
            super.show(manager, tag)
        } catch (e: IllegalStateException){
            L.e(e)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            message: String? = null,
            positiveButtonMessage:String? = null,
            negativeButtonMessage:String? = null,
            neutralButtonMessage:String? = null,
        ) =
            CustomNormalDialogFragment().apply {
                // Null arguments are stored as null. onCreateView reads them back as null and
                // hides the matching views.
                arguments = Bundle().apply {
                    putString("message", message)
                    putString("positive_button_text", positiveButtonMessage)
                    putString("negative_button_text", negativeButtonMessage)
                    putString("neutral_button_text", neutralButtonMessage)
                }
            }
    }
}
