package app.settings.callbacks

import androidx.preference.Preference
import com.miretra.diary.ui.settings.SettingFragment
import kotlin.jvm.internal.Ref

// the version item's tap counter: the TAPS-th tap
// turns developer mode on; the developer items show the next time the settings screen opens
class DevelopModeTapListener(
    private val counter: Ref.IntRef,
    private val settingFragment: SettingFragment
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        counter.element++
        if (counter.element == TAPS) {
            settingFragment.appSettingProvider.isDevelopMode = true
        }
        return true
    }

    companion object {
        const val TAPS = 7
    }
}
