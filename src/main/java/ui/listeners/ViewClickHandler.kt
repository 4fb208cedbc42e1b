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

    /**
     * kind picks how target, secondary and tertiary are cast, so a handler built with mismatched
     * types throws ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (kind) {
            KIND_IDP -> handleIdpClick(view)
            else -> handleExpandableClick(view)
        }
    }

    private fun handleIdpClick(view: View) {
        val activity = target as AuthMethodPickerActivity
        // While offline only a short snackbar is shown and no sign-in is started.
        if (activity.isOffline) {
            Snackbar.make(
                activity.findViewById(android.R.id.content),
                activity.getString(R.string.fui_no_internet),
                Snackbar.LENGTH_SHORT
            ).show()
        } else {
            val provider = tertiary as AuthUI.IdpConfig
            val pickerHandler = secondary as ProviderSignInBase<*>
            pickerHandler.startSignIn(activity.auth, activity, provider.providerId)
        }
    }

    private fun handleExpandableClick(view: View) {
        val expandableItem = target as IExpandableItem
        val expandableItemViewBinder = secondary as ExpandableItemViewBinder
        val viewHolder = tertiary as ViewHolder

        // The visible children sit right after this item, so an item at dataIndex 3 with 2 of them
        // owns rows 4 and 5, and collapsing removes 2 rows from 4.
        if (expandableItem.isExpanded) { // collapse it if expanded
            val expandedItemCount =
                ExpandableItemViewBinder.countExpandedItems(expandableItem)
            if (expandedItemCount > 0) {
                viewHolder.adapter.removeData(
                    viewHolder.dataIndex + 1,
                    expandedItemCount
                )
            }
        } else { // expand it if collapsed
            val expandedItems = ArrayList<IExpandableItem>()
            ExpandableItemViewBinder.addExpandedItems(expandableItem, expandedItems)
            viewHolder.adapter.insertData(viewHolder.dataIndex + 1, expandedItems)
        }

        expandableItem.isExpanded = !expandableItem.isExpanded

        // This runs after the flip, so the callback sees the new isExpanded value.
        expandableItemViewBinder.onClickTrigger?.invoke(expandableItem)
    }

    companion object {
        private const val KIND_IDP = 0
    }
}
