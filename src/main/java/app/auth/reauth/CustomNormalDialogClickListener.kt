/*
 * Maps kind to a button of a CustomNormalDialogFragment: 0 is positive, 1 is neutral and any other
 * value is negative.
 */
package app.auth.reauth

import android.view.View
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment

class CustomNormalDialogClickListener(val fragment: CustomNormalDialogFragment, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when(kind){
            0 -> {
                // The dialog is dismissed only when the callback is null; a set callback whose
                // result is non-null, such as Unit, skips the dismissal.
                fragment.onPositiveClick?.invoke() ?:fragment.dismissAllowingStateLoss()
            }
            1 -> {
                fragment.onNeutralClick?.invoke() ?:fragment.dismissAllowingStateLoss()
            }
            else -> {
                fragment.onNegativeClick?.invoke() ?:fragment.dismissAllowingStateLoss()
            }
        }
    }
}
