/*
 * Preference screen for the diary-writing reminder, made of a time picker and an on/off switch.
 * onCreatePreferences loads both from AppSettingProvider. Flipping the switch enables or disables
 * the picker at once, but the provider is written only when the save menu item is tapped. Saving
 * writes the provider, reschedules through NotificationUtil.resetAlarm and pops the back stack.
 * Activity results go to the view model.
 */
package com.miretra.diary.ui.settings.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.miretra.diary.R
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.settings.preference.CustomSwitchPreference
import com.miretra.diary.ui.settings.preference.TimePickerPreference
import com.miretra.diary.util.NotificationUtil
import garbenex.lib.log.logger.L
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AlarmSettingFragment : PreferenceFragmentCompat() {

    private val viewModel by viewModel<AlarmSettingViewModel>()
    private val appSettingProvider by inject<AppSettingProvider>()
    private val reminderItemRepository by inject<ReminderItemRepository>()

    private lateinit var timePickerPreference: TimePickerPreference
    private lateinit var alarmSwitchPreference: CustomSwitchPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        L.d("onCreatePreferences")

        addPreferencesFromResource(R.xml.alarm_setting_preference)

        // The !! throws if the preference XML has no preference with this key; the same holds for
        // the switch below.
        timePickerPreference =
            preferenceManager.findPreference("preferences_alarm_time_picker")!!
        timePickerPreference.run {
            val endTime = appSettingProvider.notificationWriteDiaryTime

            // The stored time is minutes since midnight, so 1290 gives setTime(21, 30).
            setTime(endTime / 60, endTime % 60)

            onTimeChanged = { hour, minute ->
            }
        }

        // The picker is assigned first because this block sets its enabled state; a switched-off
        // reminder starts with the picker disabled.
        alarmSwitchPreference =
            preferenceManager.findPreference("preferences_alarm_switch")!!
        alarmSwitchPreference.run {
            val enable = appSettingProvider.isNotificationWriteDiaryEnable

            isChecked = enable
            timePickerPreference.isEnabled = enable

            // Returning true lets the switch keep the new value. Only the picker's enabled state
            // follows here; the provider is not written until save.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val isChecked = newValue as Boolean
                L.d("isChecked = $isChecked", "CustomerSwitchPreference()")

                timePickerPreference.isEnabled = isChecked
                return@OnPreferenceChangeListener true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this request the menu holding the save item is never inflated.
        setHasOptionsMenu(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleActivityResult(requestCode, resultCode)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        L.d("onCreateOptionsMenu")

        inflater.inflate(R.menu.alarm_setting_fragment_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.save -> {
            timePickerPreference.run {
                // If hour or minute is null, the stored time is left as it was; 21:30 is saved as
                // 21 * 60 + 30 = 1290.
                if (hour != null && minute != null) {
                    val time = hour!! * 60 + minute!!

                    appSettingProvider.notificationWriteDiaryTime = time
                }
            }

            // The switch state is saved even when the time was not.
            appSettingProvider.isNotificationWriteDiaryEnable = alarmSwitchPreference.isChecked

            // Runs after both provider writes, so the reschedule reads the values just saved.
            NotificationUtil.resetAlarm(
                requireContext(),
                reminderItemRepository,
                appSettingProvider,
                0
            )

            // Saving closes the screen; every other menu item goes to the superclass.
            findNavController().popBackStack()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white))

        // Clears the list padding so the preference rows reach the screen edges.
        listView.setPadding(0, 0, 0, 0)
        return view
    }
}
