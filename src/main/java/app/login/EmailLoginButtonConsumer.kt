/*
 * Keeps the login button's enabled state in step with a stream of (email, password) text pairs.
 */
package app.login

import com.miretra.diary.ui.login.EmailLoginFragment
import io.reactivex.rxjava3.functions.Consumer

class EmailLoginButtonConsumer(
    private val fragment: EmailLoginFragment
) : Consumer<Pair<CharSequence, CharSequence>> {
    override fun accept(pair: Pair<CharSequence, CharSequence>) {
        // The button needs an email that passes the fragment's isValidEmail and a password of any
        // non-empty length.
        fragment.binding.loginButton.isEnabled = fragment.isValidEmail(pair.first.toString())
                && (pair.second.toString().length > 0)
    }
}
