/*
 * Validates user input: an email is checked against Android's EMAIL_ADDRESS pattern and a password
 * against a constant pattern. matches() requires the whole string to match.
 */
package garbenex.lib.utils.util

import android.util.Patterns
import com.miretra.diary.Constants

object RegexUtil {

    @JvmStatic
    fun isEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * 8~16자, 영문과 숫자를 각각 하나 이상 포함
     */
    @JvmStatic
    fun isPasswordComplex(password: String): Boolean =
        Constants.VALID_PASSWORD_REGEX_ALPHA_NUM.matcher(password).matches()
}
