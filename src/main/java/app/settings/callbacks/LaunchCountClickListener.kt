/*
 * Turns a click on either of two preference rows into a one-step change of the launch count stored
 * in the fragment's appSettingProvider, then writes the new count into both rows' summaries. One
 * class serves both rows, and kind picks the direction, so each row needs its own instance.
 */
package app.settings.callbacks

import androidx.core.math.MathUtils
import androidx.preference.Preference
import androidx.preference.PreferenceScreen

import com.miretra.diary.ui.settings.SettingFragment

// kind 0 increments the app launch count, any other value decrements it
class LaunchCountClickListener(
    private val settingFragment: SettingFragment,
    private val countUpPreference: PreferenceScreen,
    private val countDownPreference: PreferenceScreen,
    private val kind: Int
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            0 -> {
                // The sum is clamped to 0..50, so an increment at 50 leaves 50. The summaries read
                // the count back from the provider rather than using the local sum.
                settingFragment.appSettingProvider.appLaunchCount = MathUtils.clamp(
                    settingFragment.appSettingProvider.appLaunchCount + 1,
                    0,
                    50
                )

                // Both rows are refreshed, not just the clicked one, because they show the same
                // count and would otherwise disagree.
                countUpPreference.summary = settingFragment.appSettingProvider.appLaunchCount.toString()
                countDownPreference.summary = settingFragment.appSettingProvider.appLaunchCount.toString()
                return true
            }

            else -> {
                // A decrement at 0 clamps back to 0, so the count never goes negative.
                settingFragment.appSettingProvider.appLaunchCount = MathUtils.clamp(
                    settingFragment.appSettingProvider.appLaunchCount - 1,
                    0,
                    50
                )
                countUpPreference.summary = settingFragment.appSettingProvider.appLaunchCount.toString()
                countDownPreference.summary = settingFragment.appSettingProvider.appLaunchCount.toString()
                return true
            }
        }
    }
}
