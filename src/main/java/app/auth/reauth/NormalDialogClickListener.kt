/*
 * Adapts a NormalDialogFragment button to DialogInterface.OnClickListener. Kind 0 runs
 * onPositiveClick, 1 runs onNegativeClick and any other kind runs onNeutralClick, and each is
 * followed by dismissal whether or not the callback is set.
 */
package app.auth.reauth

import android.content.DialogInterface
import com.miretra.diary.ui.dialog.NormalDialogFragment

class NormalDialogClickListener (val fragment: NormalDialogFragment, val kind: Int) : DialogInterface.OnClickListener {
    /**
     * The which argument is not read, so kind alone picks the callback; here 1 means negative,
     * while in CustomNormalDialogClickListener it means neutral.
     */
    override fun onClick(v: DialogInterface?, which: Int) {
        when(kind){
            0 -> {
                fragment.onPositiveClick?.invoke()
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                fragment.onNegativeClick?.invoke()
                fragment.dismissAllowingStateLoss()
            }
            else ->{
                fragment.onNeutralClick?.invoke()
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
