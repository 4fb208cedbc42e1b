/*
 * Updates the confirmation field's error text and border from a pair that holds the field's focus
 * state and its current text.
 */
package app.login

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.login.EmailSignUpFragment
import io.reactivex.rxjava3.functions.Consumer

/** Shows whether the confirmation password still matches the typed password. */
class PasswordMatchConsumer(private val signUpFragment: EmailSignUpFragment) : Consumer<Pair<Boolean, CharSequence>> {
    override fun accept(pair: Pair<Boolean, CharSequence>) {
        val focusPassword2 = pair.first
        
        val binding = signUpFragment.binding
        // This is a prefix test, not an equality test, so a partial confirmation gives no error
        // while the user types: "ab" against "abc" passes. An empty confirmation always passes.
        if (binding.passwordEditText.text.toString().startsWith(pair.second.toString())) {
            binding.password2ErrorMessageTextView.visibility = View.GONE
            // Focus chooses the border colour only when there is no mismatch; a mismatch always
            // shows red.
            if(focusPassword2) {
                binding.password2TextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            } else {
                binding.password2TextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            }
        } else {
            binding.password2ErrorMessageTextView.visibility = View.VISIBLE
            binding.password2ErrorMessageTextView.setText(R.string.auth_password_form_error_different)
            binding.password2TextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_red)
        }
    }
}
