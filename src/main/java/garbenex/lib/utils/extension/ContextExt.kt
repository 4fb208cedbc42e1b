/*
 * Looks up a string resource by name in the app's own package, and returns null when getIdentifier
 * finds none.
 */
package garbenex.lib.utils.extension

import android.content.Context

fun Context.getStringByResourceName(name: String): String? {
    val resourceId = resources.getIdentifier(name, "string", packageName)
    return if (resourceId != 0) {
        getString(resourceId)
    } else {
        null
    }
}
