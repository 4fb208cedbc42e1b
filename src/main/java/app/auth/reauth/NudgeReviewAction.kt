package app.auth.reauth

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.work.impl.utils.TaskLambda
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.NudgeDialogFragment

class NudgeReviewAction(val context: Context, val fragmentManager: FragmentManager, val fragment: NudgeDialogFragment, val provider: AppSettingProvider, val kind: Int) :  ()->Unit {
    override fun invoke() {
        // Both kinds replace this dialog with a follow-up that has the same answer labels. Kind 0
        // asks with nudge_review_ask_main_yes, and other kinds use nudge_review_ask_main_no with
        // different callbacks.
        if (kind == 0) {
            val fragment2 = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_review_ask_main_yes),
                context.getString(R.string.nudge_answer_yes_good),
                context.getString(R.string.nudge_answer_no_i_hate_it)
            )
            fragment2.onClickYes = ReviewMarketAction(provider, context, 0)
            fragment2.onClickNo = NudgeDialogAction(fragment2, 0)
            // The follow-up is shown on the same manager before this dialog is dismissed.
            fragment2.show(fragmentManager, "dialog")
            fragment.dismissAllowingStateLoss()
        } else {
            val fragment2 = NudgeDialogFragment.newInstance(
                context.getString(R.string.nudge_review_ask_main_no),
                context.getString(R.string.nudge_answer_yes_good),
                context.getString(R.string.nudge_answer_no_i_hate_it)
            )
            fragment2.onClickYes = TaskLambda(provider, 3, fragment2, fragmentManager)
            fragment2.onClickNo = NudgeDialogAction(fragment2, 1)
            fragment2.show(fragmentManager, "dialog")
            fragment.dismissAllowingStateLoss()
        }
    }
}
