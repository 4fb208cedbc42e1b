/*
 * Click listener that dispatches on kind: kind 0 starts identity-provider sign-in from an
 * AuthMethodPickerActivity, and any other kind toggles an expandable list item. The three Any
 * fields change meaning with kind, so the caller must pass matching objects or the casts throw
 * ClassCastException.
 */
package ui.listeners

import android.view.View
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.R
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import com.firebase.ui.auth.viewmodel.ProviderSignInBase
import com.google.android.material.snackbar.Snackbar
import evvevex.lib.recyclerview.ExpandableItemViewBinder
import evvevex.lib.recyclerview.IExpandableItem
import evvevex.lib.recyclerview.ViewHolder

/**
 * View 클릭 핸들러.
 * 각 클릭 타입에 따라 적절한 동작을 수행합니다.
 */
class ViewClickHandler(
    val target: Any,
    val kind: Int,
    val secondary: Any,
    val tertiary: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            KIND_IDP -> handleIdpClick(view)
            else -> handleExpandableClick(view)
        }
    }

    private fun handleIdpClick(view: View) {
        val activity = target as AuthMethodPickerActivity
        // When offline, only a short Snackbar on the content view is shown and no sign-in starts.
        if (activity.isOffline) {
            Snackbar.make(
                activity.findViewById(android.R.id.content),
                activity.getString(R.string.fui_no_internet),
                Snackbar.LENGTH_SHORT
            ).show()
        } else {
            // For kind 0, tertiary must be the IdpConfig and secondary the ProviderSignInBase, and
            // the provider id selects which sign-in runs.
            val provider = tertiary as AuthUI.IdpConfig
            val pickerHandler = secondary as ProviderSignInBase<*>
            pickerHandler.startSignIn(activity.auth, activity, provider.providerId)
        }
    }

    /**
     * For other kinds, secondary is the binder, tertiary the ViewHolder and target the item; the
     * clicked view is not used.
     */
    private fun handleExpandableClick(view: View) {
        // The handling is ExpandableItemViewBinder.toggle.
        @Suppress("UNCHECKED_CAST")
        (secondary as ExpandableItemViewBinder<IExpandableItem>).toggle(tertiary as ViewHolder, target as IExpandableItem)
    }

    companion object {
        private const val KIND_IDP = 0
    }
}
