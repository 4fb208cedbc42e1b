/*
 * Handles a click in a CustomNormalDialogFragment, with the integer action chosen at construction
 * selecting the behaviour. Every branch dismisses with dismissAllowingStateLoss, which does not
 * throw once the host state is saved. Codes 0 and 3 finish the host activity, and 1 and 3 open the
 * store listing for this app's package. All other codes only log and dismiss.
 */
package com.miretra.diary.ui.main

import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import garbenex.lib.log.logger.L
import garbenex.lib.utils.util.PackageUtil
import kotlin.Unit

class DialogClickListener(
    private val dialog: CustomNormalDialogFragment,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        when (action) {
            0 -> {
                dialog.activity?.finish()
                dialog.dismissAllowingStateLoss()
            }
            1 -> {
                L.d("gotoInstall")
                // If the dialog is detached, activity is null and the store step is skipped, but
                // the dialog is still dismissed.
                dialog.activity?.let { activity ->
                    PackageUtil.goToMarket(activity, activity.application.packageName)
                }
                dialog.dismissAllowingStateLoss()
            }
            2 -> {
                L.d("Next")
                dialog.dismissAllowingStateLoss()
            }
            3 -> {
                dialog.activity?.let { activity ->
                    PackageUtil.goToMarket(activity, activity.application.packageName)
                    activity.finish()
                }
                dialog.dismissAllowingStateLoss()
            }
            4 -> {
                dialog.dismissAllowingStateLoss()
            }
            5 -> {
                dialog.dismissAllowingStateLoss()
            }
            6 -> {
                L.d("onCancel")
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                L.d("onDismiss")
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
