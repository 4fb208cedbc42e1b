/*
 * Gets the latest email, password and confirmation texts as one triple and sets the sign-up
 * button's enabled state from three checks on the sign-up fragment.
 */
package app.login

import com.miretra.diary.ui.login.EmailSignUpFragment
import io.reactivex.rxjava3.functions.Consumer

/** Enables the sign-up button only when email, password and confirmation are all valid. */
class FormValidityConsumer(private val signUpFragment: EmailSignUpFragment) : Consumer<Triple<CharSequence, CharSequence, CharSequence>> {
    override fun accept(triple: Triple<CharSequence, CharSequence, CharSequence>) {
        val binding = signUpFragment.binding
        // The checks short-circuit, so a failing email check skips both password checks; the
        // confirmation check compares the second text with the third.
        binding.loginButton.isEnabled =
                signUpFragment.isValidEmail(triple.first.toString())
                        && signUpFragment.isValidPassword(triple.second.toString())
                        && signUpFragment.isSamePassword(triple.second.toString(), triple.third.toString())
    }

}
