/*
 * Performs a follow-up action for a NudgeDialogFragment, chosen by kind. Most kinds close the
 * dialog. Kind 2 finishes the hosting activity instead, kind 3 also opens a share chooser, kind 6
 * opens notification settings without closing the dialog, and kind 8 closes the dialog and then
 * navigates. Unlisted kinds such as 4, 5 or 7 only dismiss the dialog.
 */
package app.auth.reauth

import androidx.core.app.ShareCompat
import androidx.navigation.fragment.findNavController
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.NudgeDialogFragment
import com.miretra.diary.ui.main.BottomNavFragmentDirections
import com.miretra.diary.util.NotificationUtil

class NudgeDialogAction(val fragment: NudgeDialogFragment, val kind: Int) : () -> Unit{
    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                fragment.dismissAllowingStateLoss()
            }
            2 -> {
                // activity is null when the fragment is detached, and then nothing happens.
                fragment.activity?.finish()
            }
            3 -> {
                fragment.dismissAllowingStateLoss()
                ShareCompat.IntentBuilder.from(fragment.requireActivity())
                    .setSubject(fragment.getString(R.string.app_name))
                    .setText("https://app.example/share")
                    .setType("text/plain")
                    .setChooserTitle(R.string.nudge_review_let_bom_diary_know)
                    .startChooser()
            }
            6 -> {
                val parentActivity = fragment.requireActivity()
                NotificationUtil.Companion.startNotificationSettingsActivity(parentActivity, null)
            }
            8 -> {
                fragment.dismissAllowingStateLoss()
                val navController = fragment.findNavController()
                // Navigation runs only while the current destination is bottomNavFragment, which
                // is the destination that owns this generated action; on any other destination the
                // click only closes the dialog.
                navController.currentDestination?.takeIf { it.id == R.id.bottomNavFragment }
                    ?.let {
                        val direction =
                            BottomNavFragmentDirections.actionBottomNavFragmentToWrapSettingFragment("alarm")
                        navController.navigate(direction)
                    }
            }
            else -> {
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
