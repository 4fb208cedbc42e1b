/*
 * Colors the login password field's outline from (focused, text) pairs: purple while focused, gray
 * otherwise.
 */
package app.login

import com.miretra.diary.R
import com.miretra.diary.ui.login.EmailLoginFragment
import io.reactivex.rxjava3.functions.Consumer

class EmailLoginPasswordConsumer(
    private val fragment: EmailLoginFragment
) : Consumer<Pair<Boolean, CharSequence>> {
    override fun accept(pair: Pair<Boolean, CharSequence>) {
        val focused = pair.first
        val textLength = pair.second.length
        // Text length does not change the result: (true, "") and (true, "abc") both give purple,
        // and (false, "") and (false, "abc") both give gray.
        if (textLength != 0) {
            if (focused) {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            } else {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            }
        } else if (focused.not()) {
            fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
        } else {
            fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
        }
    }
}
