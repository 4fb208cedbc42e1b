/*
 * Click handler for the banner ad dialog's buttons. Mode 0 calls handleCancel and, if the no-today
 * box is ticked, reports onRemoveTodayPopup; any other mode only cancels.
 */
package ads.dialog

import android.view.View
import garbenex.lib.ad.BannerAdDialogFragment

class BannerClickListener(
    val fragment: BannerAdDialogFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                fragment.handleCancel()
                if (fragment.noTodayCheckBox.isChecked)
                    fragment.builder?.onAdListener?.onRemoveTodayPopup()
            }

            else -> {
                fragment.handleCancel()
            }
        }
    }
}
