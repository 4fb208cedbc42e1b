/*
 * Enables the dialog's login button exactly when the latest emitted text passes the dialog's
 * isValidEmail check.
 */
package app.auth.reauth

import com.miretra.diary.ui.dialog.SendPasswordResetEmailDialog
import io.reactivex.rxjava3.functions.Consumer

class LoginButtonStateConsumer(
    private val dialog: SendPasswordResetEmailDialog
) : Consumer<CharSequence> {

    override fun accept(it: CharSequence) {
        dialog.binding.loginButton.isEnabled = dialog.isValidEmail(it.toString())
    }

}
