/*
 * Reacts to (focused, text) pairs from the login email field by showing an error message and a red
 * outline for a malformed email, or a purple or gray outline otherwise.
 */
package app.login

import android.view.View
import com.miretra.diary.R
import com.miretra.diary.ui.login.EmailLoginFragment
import io.reactivex.rxjava3.functions.Consumer

class EmailLoginEmailConsumer(
    private val fragment: EmailLoginFragment
) : Consumer<Pair<Boolean, CharSequence>> {
    override fun accept(pair: Pair<Boolean, CharSequence>) {
        val focused = pair.first
        val textLength = pair.second.length
        // Empty text counts as acceptable, so clearing the field always hides the error.
        if (textLength != 0 && fragment.isValidEmail(pair.second.toString()).not()) {
            // While the field is focused and the text is invalid, nothing is changed, so the error
            // appears only after focus leaves and stays as it was while the user retypes.
            if (focused.not()) {
                fragment.binding.emailErrorMessageTextView.setText(R.string.error_enter_email_type)
                fragment.binding.emailTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_red)
                fragment.binding.emailErrorMessageTextView.visibility = View.VISIBLE
            }
        } else {
            // Purple marks the focused field and gray an idle one.
            fragment.binding.emailErrorMessageTextView.visibility = View.GONE
            if (focused) {
                fragment.binding.emailTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            } else {
                fragment.binding.emailTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            }
        }
    }
}
