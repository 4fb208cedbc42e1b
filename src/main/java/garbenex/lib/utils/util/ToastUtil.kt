/*
 * Shows a toast, short by default, and silently skips when no context is given. Java callers can
 * call it statically and may omit the duration.
 */
package garbenex.lib.utils.util

import android.content.Context
import android.widget.Toast

object ToastUtil {

    /**
     * Does nothing when [context] is null.
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, message: String, duration: Int = Toast.LENGTH_SHORT) {
        context ?: return
        Toast.makeText(context, message, duration).show()
    }
}
