/*
 * Handles clicks and value changes on lock settings preferences for a LockSettingFragment, with
 * kind choosing the action. Value changes either store the fingerprint-lock flag or start PIN
 * registration and clear the lock. Clicks open the system security settings or the PIN change
 * screen, and PIN results return to the fragment under request codes 33 and 35.
 */
package lock.preference

import android.content.Intent
import android.provider.Settings
import androidx.preference.Preference
import com.miretra.diary.R
import com.miretra.diary.ui.pinlock.LockType
import com.miretra.diary.ui.pinlock.PinLockActivity
import com.miretra.diary.ui.settings.lock.LockSettingFragment
import garbenex.lib.log.logger.L

class LockSettingListener(private val fragment: LockSettingFragment, private val kind: Int) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            1 -> {
                L.d("developmentMode Clicked")
                // The flag is written straight to appSettingProvider, and this branch then returns
                // false, so the Preference does not store newValue itself.
                if (newValue == true) {
                    fragment.appSettingProvider.isFingerPrintLocked = true

                } else if (newValue == false) {
                    fragment.appSettingProvider.isFingerPrintLocked = false

                }
            }
            else -> {
                // Enabling only checks the box and opens PinLockActivity in register mode, leaving
                // isLocked unchanged here, while disabling clears isLocked at once. A newValue
                // that is not Boolean matches neither branch and still returns true.
                if (newValue == true) {
                    fragment.lockSetting?.isChecked = true
                    val type = LockType.REGISTER
                    val pinSettingIntent = Intent(fragment.activity, PinLockActivity::class.java)
                    pinSettingIntent.putExtra("type", type)
                    fragment.startActivityForResult(pinSettingIntent, 33)
                } else if (newValue == false) {
                    fragment.lockSetting?.isChecked = false
                    fragment.appSettingProvider.isLocked = false
                }
                return true
            }
        }
        return false
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (kind) {
            0 -> {
                val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
            else -> {
                val pinSettingIntent = Intent(fragment.context, PinLockActivity::class.java)
                pinSettingIntent.putExtra("type", LockType.CHANGE)
                fragment.startActivityForResult(pinSettingIntent, 35)
                fragment.activity?.overridePendingTransition(R.anim.slide_up, R.anim.exit_hold)
            }
        }

        return true
    }

}
