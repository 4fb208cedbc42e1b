/*
 * Acts as a no-argument callback that either shows a notice that mail could not be sent because no
 * e-mail app exists, or closes the host activity. The dialog branches chain into the closing
 * branches. Kind 0 installs a kind 2 action as the positive-button handler, and kind 1 installs a
 * kind 3 action, so acknowledging the notice finishes the activity.
 */
package app.settings.callbacks

import com.miretra.diary.R
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.settings.SettingFragment

// kinds 0 and 1 show the "no e-mail app" dialog, kinds 2 and 3 finish the activity
class SettingDialogAction(
    private val settingFragment: SettingFragment,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val dialog = CustomNormalDialogFragment.newInstance(
                    settingFragment.getString(R.string.popup_message_failed_to_send_mail_because_there_is_no_email_application),
                    settingFragment.getString(R.string.common_yes_got_it)
                )
                // The dialog cannot be cancelled, so back presses and outside taps do not dismiss
                // it. The positive button is its only exit, and that leads to finish.
                dialog.setCancelable(false)
                dialog.onPositiveClick = SettingDialogAction(settingFragment, 2)
                dialog.show(settingFragment.getChildFragmentManager(), "dialog")
            }

            1 -> {
                val dialog = CustomNormalDialogFragment.newInstance(
                    settingFragment.getString(R.string.popup_message_failed_to_send_mail_because_there_is_no_email_application),
                    settingFragment.getString(R.string.common_yes_got_it)
                )
                dialog.setCancelable(false)
                dialog.onPositiveClick = SettingDialogAction(settingFragment, 3)
                dialog.show(settingFragment.getChildFragmentManager(), "dialog")
            }

            2 -> {
                // getActivity() returns null once the fragment is detached, and then nothing
                // happens.
                settingFragment.getActivity()?.finish()
            }

            else -> {
                settingFragment.getActivity()?.finish()
            }
        }
    }
}
