/*
 * Handles (focused, text) pairs from the confirmation field on the set-password screen: it colors
 * the field's outline and shows a mismatch message when the confirmation diverges from the first
 * password field.
 */
package app.login

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.login.EmailSetPasswordFragment
import io.reactivex.rxjava3.functions.Consumer

class EmailSetPasswordConfirmConsumer(
    private val fragment: EmailSetPasswordFragment
) : Consumer<Pair<Boolean, CharSequence>> {

    override fun accept(pair: Pair<Boolean, CharSequence>) {
        val focused = pair.first
        val length = pair.second.length

        // Length does not affect the color: focused gives purple and unfocused gives gray in both
        // branches.
        if (length != 0) {
            if (focused.not()) {
                fragment.binding.password2TextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            } else {
                fragment.binding.password2TextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            }
        } else if (focused.not()) {
            fragment.binding.password2TextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
        } else {
            fragment.binding.password2TextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
        }

        // The first password is read from the binding at call time, not from the incoming pair.
        val password1 = fragment.binding.passwordEditText.text.toString()
        val password2 = pair.second.toString()

        // The confirmation is flagged as soon as it stops being a prefix of the password.
        if (password1.startsWith(password2).not()) {
            // Example: with password "abc12", the confirmation "abd" shows this message, while
            // "ab" or "abc12" hides it.
            fragment.binding.password2ErrorMessageTextView.setText(R.string.auth_password_is_not_matched)
            fragment.binding.password2ErrorMessageTextView.visibility = View.VISIBLE
        } else {
            // An empty confirmation always lands here, since every string starts with the empty
            // string.
            fragment.binding.password2ErrorMessageTextView.visibility = View.GONE
        }
    }
}
