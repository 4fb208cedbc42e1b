/*
 * Updates the sign-up password field from (focused, text) pairs, showing a form error once focus
 * leaves non-empty text that fails the fragment's isValidPassword, and coloring the outline purple
 * when focused and gray when not.
 */
package app.login

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.login.EmailSignUpFragment
import io.reactivex.rxjava3.functions.Consumer

class EmailSignUpPasswordConsumer(
    private val fragment: EmailSignUpFragment
) : Consumer<Pair<Boolean, CharSequence>> {
    override fun accept(pair: Pair<Boolean, CharSequence>) {
        val focused = pair.first
        val textLength = pair.second.length
        // Empty text is treated as valid, so clearing the field always hides the error.
        if (textLength != 0 && fragment.isValidPassword(pair.second.toString()).not()) {
            // Unlike the email field, the outline here is set to gray, not red, when the error is
            // shown.
            if (focused.not()) {
                fragment.binding.passwordErrorMessageTextView.visibility = View.VISIBLE
                fragment.binding.passwordErrorMessageTextView.setText(R.string.auth_password_form_error)
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            } else {
                // While focused with invalid text, the error view keeps its previous visibility
                // and only the outline turns purple.
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            }
        } else {
            fragment.binding.passwordErrorMessageTextView.visibility = View.GONE
            if (focused) {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            } else {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            }
        }
    }
}
