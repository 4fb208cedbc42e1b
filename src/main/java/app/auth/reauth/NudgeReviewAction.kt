/*
 * Replaces a first nudge dialog with a follow-up nudge chosen by kind. For kind 0, yes on the
 * follow-up opens the store through ReviewMarketAction and no only dismisses it. For any other
 * kind, yes marks feedback as confirmed and starts a feedback mail, and no dismisses. In both
 * branches the follow-up is shown on the given FragmentManager before the original fragment is
 * dismissed.
 */
package app.auth.reauth

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.NudgeDialogFragment
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.utils.util.Utils

class NudgeReviewAction(val context: Context, val fragmentManager: FragmentManager, val fragment: NudgeDialogFragment, val provider: AppSettingProvider, val kind: Int) :  ()->Unit {
    override fun invoke() {
        if (kind == 0) {
            val fragment2 = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_review_ask_main_yes),
                context.getString(R.string.nudge_answer_yes_good),
                context.getString(R.string.nudge_answer_no_i_hate_it)
            )
            fragment2.onClickYes = ReviewMarketAction(provider, context, 0)
            fragment2.onClickNo = NudgeDialogAction(fragment2, 0)
            fragment2.show(fragmentManager, "dialog")
            fragment.dismissAllowingStateLoss()
        } else {
            val fragment2 = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_review_ask_main_no),
                context.getString(R.string.nudge_answer_yes_good),
                context.getString(R.string.nudge_answer_no_i_hate_it)
            )
            // Inside this lambda, fragment refers to fragment2 and shadows the constructor's
            // fragment, which is already dismissed by the time yes is tapped. isConfirmedFeedback
            // is set before the mail call, so it stays true whatever sendMail does. The last mail
            // argument is the Firebase uid, or "no_account" when no user is signed in.
            fragment2.onClickYes = {
                val settingProvider = provider
                val fragment =
                    fragment2
                val manager =
                    fragmentManager

                // send mail
                settingProvider.isConfirmedFeedback = true
                Utils.sendMail(
                    fragment.requireContext(),
                    fragment.getString(com.miretra.diary.R.string.mail_address),
                    fragment.getString(com.miretra.diary.R.string.feedback_title_improvement_comments),
                    FirebaseAuth.getInstance().currentUser?.uid ?: "no_account"
                ) {
                    val fragmentManager = manager
                    // When Utils.sendMail runs this block, it shows a notice that cannot be
                    // cancelled and whose positive action, NudgeDialogAction kind 2, finishes the
                    // activity hosting fragment2.
                    val dialog = CustomNormalDialogFragment.newInstance(
                        fragment.getString(R.string.popup_message_failed_to_send_mail_because_there_is_no_email_application),
                        fragment.getString(R.string.common_yes_got_it)
                    )
                    dialog.isCancelable = false
                    dialog.onPositiveClick = NudgeDialogAction(fragment, 2)
                    dialog.show(fragmentManager, "dialog")
                }
            }
            fragment2.onClickNo = NudgeDialogAction(fragment2, 1)
            fragment2.show(fragmentManager, "dialog")
            fragment.dismissAllowingStateLoss()
        }
    }
}
