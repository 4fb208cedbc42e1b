/*
 * Turns observed values into subtitle text for two preference rows in SettingFragment. A Boolean
 * becomes an on or off label for the pin lock row. A Pair of minutes-of-day and an enabled flag
 * becomes an alarm time or an off label.
 */
package app.settings.callbacks

import androidx.lifecycle.Observer

import com.miretra.diary.R
import com.miretra.diary.ui.settings.SettingFragment

import kotlin.Pair

// kind 0 observes the pin lock state, any other value the alarm (minutes of day, enabled)
class SettingSummaryObserver(
    private val settingFragment: SettingFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // This cast throws ClassCastException for a non-Boolean value. After it, value is
                // smart-cast to Boolean.
                value as Boolean
                settingFragment.pinLockPreference.subTitle =
                    if (value)
                        settingFragment.getString(R.string.common_switch_on)
                    else
                        settingFragment.getString(R.string.common_switch_off)
            }

            else -> {
                val pair: Pair<*, *> = value as Pair<*, *>
                if (pair.second as Boolean)
                    settingFragment.alarmPreference.subTitle =
                        String.format("%02d:%02d", (pair.first as Int) / 60, (pair.first as Int) % 60)
                else
                    settingFragment.alarmPreference.subTitle =
                        settingFragment.getString(R.string.common_switch_off)
            }
        }
    }
}
