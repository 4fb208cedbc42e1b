/*
 * Updates the password field of ReAuthEmailPasswordDialogFragment from pairs of focus state and
 * current text. The OK button is enabled only for non-empty text, and the field border is purple
 * while focused and gray otherwise.
 */
package app.auth.reauth

import com.miretra.diary.R
import com.miretra.diary.ui.dialog.ReAuthEmailPasswordDialogFragment
import io.reactivex.rxjava3.functions.Consumer

class PasswordFieldValidator(
    private val fragment: ReAuthEmailPasswordDialogFragment
) : Consumer<Pair<Boolean, CharSequence> > {

    /**
     * The pair's first value is the focus flag and its second is the text. For example, (true, "")
     * disables OK and draws a purple border, while (false, "abc") enables OK with a gray border.
     */
    override fun accept(it: Pair<Boolean, CharSequence>) {
        val haveFocus = it.first
        val inputTextLength = it.second.length

        if(inputTextLength == 0) {
            fragment.binding.okButton.isEnabled = false
            if(haveFocus) {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            } else {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            }
        } else {
            // The text is non-empty here, so OK is always enabled. Empty text disables the button
            // above.
            if (haveFocus) {
                fragment.binding.okButton.isEnabled = it.second.isNotEmpty()
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            } else {
                fragment.binding.okButton.isEnabled = it.second.isNotEmpty()
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            }
        }
    }

}
