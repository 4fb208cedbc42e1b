/*
 * Routes a NudgeDialogFragment button click by kind. Kind 0 runs onDismiss and kind 1 runs
 * onClickYes, and both then close the dialog. Any other kind runs onClickNo and does not close the
 * dialog itself.
 */
package app.auth.reauth

import android.view.View
import com.miretra.diary.ui.dialog.NudgeDialogFragment

class NudgeDialogClickListener(val fragment: NudgeDialogFragment, val kind: Int) : (View) -> Unit {
    override fun invoke(v: View) {
        when(kind){
            0 -> {
                fragment.onDismiss?.invoke()
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                fragment.onClickYes?.invoke()
                fragment.dismissAllowingStateLoss()
            }
            else -> {
                fragment.onClickNo?.invoke()
            }
        }
    }
}
