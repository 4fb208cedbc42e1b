/*
 * Colors the set-password screen's first password outline from (focused, text) pairs: purple while
 * focused, gray otherwise.
 */
package app.login

import com.miretra.diary.R
import com.miretra.diary.ui.login.EmailSetPasswordFragment
import io.reactivex.rxjava3.functions.Consumer

class EmailSetPasswordPasswordConsumer(
    private val fragment: EmailSetPasswordFragment
) : Consumer<Pair<Boolean, CharSequence>> {

    override fun accept(pair: Pair<Boolean, CharSequence>) {
        val focused = pair.first
        val length = pair.second.length

        // Text length does not change the result: (true, "") and (true, "x") both give purple, and
        // (false, "") and (false, "x") both give gray.
        if (length != 0) {
            if (focused.not()) {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
            } else {
                fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
            }
        } else if (focused.not()) {
            fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_gray)
        } else {
            fragment.binding.passwordTextFieldLayout.setBackgroundResource(R.drawable.shape_stroke_round_purple)
        }
    }
}
