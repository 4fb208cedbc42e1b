/*
 * Shows the lock preference screen and keeps its switches in step with AppSettingProvider. The
 * fingerprint switch writes straight to the provider. PIN-based lock changes go out through
 * LockSettingListener and come back through onActivityResult to the view model. refreshPreferences
 * rereads the provider to set the checked state and fingerprint visibility; it runs at creation,
 * on each resume, from the fingerprint switch listener, and when the observed lock flag turns
 * false.
 */
package com.miretra.diary.ui.settings.lock

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.settings.preference.CustomSwitchPreference
import com.miretra.diary.ui.settings.preference.DetailPreference
import com.miretra.diary.ui.settings.preference.SummaryTextPreference
import com.github.ajalt.reprint.core.Reprint
import garbenex.lib.log.logger.L
import lock.preference.LockSettingListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LockSettingFragment : PreferenceFragmentCompat() {

  private val viewModel by viewModel<LockSettingViewModel>()
  val appSettingProvider by inject<AppSettingProvider>()

  lateinit var fingerPrintLockSetting: CustomSwitchPreference
  lateinit var fingerPrintWarningMessage: DetailPreference
  /**
   * Unlike the other preferences, this one is looked up without !!, so it stays null if the key is
   * absent and every use goes through ?..
   */
  var lockSetting: CustomSwitchPreference? = null
  lateinit var pinLockModifyPassword: SummaryTextPreference

  /**
   * Only forwards the codes: the view model sets isLocked, and onResume, which runs after this
   * callback, redraws the switches.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    viewModel.handleActivityResult(requestCode, resultCode)
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    L.d("onCreatePreferences")
    addPreferencesFromResource(R.xml.lock_setting_preference)

    // !! throws at creation if lock_setting_preference lacks this key.
    fingerPrintLockSetting =
        (preferenceManager.findPreference<CustomSwitchPreference>("preferences_finger_print_lock_setting"))!!
    fingerPrintWarningMessage =
        (preferenceManager.findPreference<DetailPreference>("preferences_finger_print_warning_message"))!!
    fingerPrintWarningMessage.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
      override fun onPreferenceClick(preference: Preference): Boolean {
        startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        return true
      }
    }
    // Runs before lockSetting is assigned, so on this first pass its line is skipped; the two
    // fingerprint fields must already be set because refreshPreferences uses them without checks.
    refreshPreferences()
    fingerPrintLockSetting.onPreferenceChangeListener =
        object : Preference.OnPreferenceChangeListener {
          override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
            L.d("fingerPrintLockSetting")
            // Returning true lets the switch keep newValue; the refresh then rereads the provider.
            appSettingProvider.isFingerPrintLocked = newValue as Boolean
            refreshPreferences()
            return true
          }
        }

    lockSetting = preferenceManager.findPreference<CustomSwitchPreference>("preferences_lock_setting")
    lockSetting?.isChecked = appSettingProvider.isLocked
    // Turning the lock on registers a PIN (request code 33, REQUEST_LOCK_SETTING); the lock is
    // only set when that returns to onActivityResult.
    lockSetting?.onPreferenceChangeListener = LockSettingListener(this, 0)

    // Changing the PIN asks the current one first (request code 35).
    pinLockModifyPassword = (preferenceManager.findPreference<SummaryTextPreference>("preferences_modify_password"))!!
    pinLockModifyPassword.onPreferenceClickListener = LockSettingListener(this, 1)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val baseView = super.onCreateView(inflater, container, savedInstanceState)
    // 배경을 흰색으로 설정
    baseView.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))
    // 기본 패딩 삭제
    listView.setPadding(0, 0, 0, 0)
    return baseView
  }

  /**
   * Rereads state on return, for example from the security settings screen opened by the warning,
   * so a newly enrolled fingerprint enables the switch.
   */
  override fun onResume() {
    super.onResume()
    refreshPreferences()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    appSettingProvider.isLockedAsLiveData
        .observe(viewLifecycleOwner, Observer {
          // A true value is left to the resume-time refresh; only false resyncs the switch and
          // hides the fingerprint rows here.
          if (it) {
            // do nothing
          } else {
            lockSetting?.isChecked = appSettingProvider.isLocked
            refreshPreferences()
          }
        })
  }

  /**
   * Example: locked, sensor present and no fingerprint enrolled gives a visible but disabled
   * fingerprint switch plus the warning; if the app is not locked or there is no sensor, both
   * fingerprint rows are hidden.
   */
  fun refreshPreferences() {
    lockSetting?.isChecked = appSettingProvider.isLocked

    if (appSettingProvider.isLocked && Reprint.isHardwarePresent()) {
      fingerPrintLockSetting.isVisible = true
      fingerPrintLockSetting.isChecked = appSettingProvider.isFingerPrintLocked

      if (Reprint.hasFingerprintRegistered()) {
        fingerPrintLockSetting.isEnabled = true
        fingerPrintWarningMessage.isVisible = false
      } else {
        fingerPrintLockSetting.isEnabled = false
        fingerPrintWarningMessage.isVisible = true
      }
    } else {
      fingerPrintLockSetting.isVisible = false
      fingerPrintWarningMessage.isVisible = false
    }
  }

  companion object {
    const val REQUEST_LOCK_SETTING = 0x21
  }
}
