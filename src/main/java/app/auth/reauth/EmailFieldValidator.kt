/*
 * Checks the email field of SendPasswordResetEmailDialog on each text change and restyles it.
 * Empty or valid text hides the error and picks a purple or gray border by focus, while invalid
 * text shows the error message with a red border.
 */
package app.auth.reauth

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.SendPasswordResetEmailDialog
import io.reactivex.rxjava3.functions.Consumer

class EmailFieldValidator(
    private val dialog: SendPasswordResetEmailDialog
) : Consumer<CharSequence> {

    override fun accept(p0: CharSequence) {
        val haveFocus = dialog.binding.emailEditText.isFocused

        // Empty input counts as valid, so the error stays hidden until the user types something.
        if(p0.isEmpty() || dialog.isValidEmail(p0.toString())) {
            dialog.binding.emailErrorMessageTextView.visibility = View.INVISIBLE
            if(haveFocus) {
                dialog.binding.emailEditText.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            } else {
                dialog.binding.emailEditText.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            }
        } else {
            dialog.binding.emailErrorMessageTextView.setText(R.string.error_enter_email_type)
            dialog.binding.emailEditText.setBackgroundResource(R.drawable.shape_stroke_round_red)
            dialog.binding.emailErrorMessageTextView.visibility = View.VISIBLE
        }
    }

}
