/*
 * Restarts the host activity by finishing it and relaunching its intent.
 */
package garbenex.lib.utils.extension

import androidx.fragment.app.Fragment

inline fun Fragment.restartActivity() {
    val it = requireActivity().intent
    requireActivity().finish()
    requireActivity().startActivity(it)
}
