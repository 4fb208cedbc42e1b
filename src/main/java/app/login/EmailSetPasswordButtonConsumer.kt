/*
 * Enables the OK button on the set-password screen from pairs of the password and its
 * confirmation.
 */
package app.login

import com.miretra.diary.ui.login.EmailSetPasswordFragment
import io.reactivex.rxjava3.functions.Consumer

class EmailSetPasswordButtonConsumer(
    private val fragment: EmailSetPasswordFragment
) : Consumer<Pair<CharSequence, CharSequence>> {
    override fun accept(pair: Pair<CharSequence, CharSequence>) {
        // Compared as plain strings, so case and whitespace must match exactly.
        val password1 = pair.first.toString()
        val password2 = pair.second.toString()
        // Only an exact match of a non-empty password enables OK.
        fragment.binding.okButton.isEnabled = password1.isNotEmpty() && password1 == password2
    }
}
