/*
 * Click handler for the custom native ad dialog's buttons. Mode 0 calls dismissAd and, if the
 * no-today box is ticked, reports onRemoveTodayPopup; any other mode only dismisses.
 */
package ads.dialog

import android.view.View
import garbenex.lib.ad.CustomNativeAdDialogFragment

class CustomNativeClickListener(
    val fragment: CustomNativeAdDialogFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                fragment.dismissAd()
                if (fragment.noTodayCheckBox.isChecked)
                    fragment.builder?.onAdListener?.onRemoveTodayPopup()
            }

            else -> {
                fragment.dismissAd()
            }
        }
    }
}
