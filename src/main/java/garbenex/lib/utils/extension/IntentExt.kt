/*
 * Checks whether any installed activity can handle this intent.
 */
package garbenex.lib.utils.extension

import android.content.Context
import android.content.Intent

fun Intent.canResolve(context: Context): Boolean {
    return this.resolveActivity(context.packageManager) != null
}
