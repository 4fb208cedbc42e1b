/*
 * Builds the settings screen from XML preference resources and wires each row to click, change or
 * observer callbacks that receive this fragment and a numeric code. Rows are looked up and
 * configured in onCreatePreferences and in onCreateView. The first handles device state, plus
 * developer-only rows when developer mode is on. The second handles account and info rows, which
 * depend on the Firebase sign-in state, and runs before the list view is created. onViewCreated
 * then ties settings LiveData to SettingSummaryObserver for the view's lifetime, onResume
 * refreshes the notification-permission row, and logOut and onActivityResult handle follow-up from
 * dialogs and started activities.
 */
package com.miretra.diary.ui.settings

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import app.settings.callbacks.DevelopModeTapListener
import app.settings.callbacks.LaunchCountClickListener
import app.settings.callbacks.SettingPreferenceListener
import app.settings.callbacks.SettingSummaryObserver
import app.settings.callbacks.TermsPrivacyClickListener
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.settings.preference.CustomSwitchPreference
import com.miretra.diary.ui.settings.preference.DetailPreference
import com.miretra.diary.ui.settings.preference.SummaryTextPreference
import com.miretra.diary.util.NotificationUtil
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.getProviderEmail
import garbenex.lib.getProviderName
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.combineLatestWith
import garbenex.lib.utils.extension.restartActivity
import garbenex.lib.utils.util.PackageUtil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import kotlin.jvm.internal.Ref

class SettingFragment : PreferenceFragmentCompat() {

    /**
     * Both are resolved lazily by Koin on first access, and the view model is scoped to this
     * fragment.
     */
    val settingViewModel by viewModel<SettingViewModel>()
    val appSettingProvider by inject<AppSettingProvider>()

    /**
     * The pin, alarm, permission and battery rows are assigned in onCreatePreferences, and the
     * login and logout rows in onCreateView. Reading any of these lateinit fields before then
     * throws UninitializedPropertyAccessException, so onResume relies on onCreatePreferences
     * having run first.
     */
    lateinit var pinLockPreference: SummaryTextPreference
    lateinit var alarmPreference: SummaryTextPreference
    lateinit var alarmNoPermissionPreference: DetailPreference
    lateinit var batteryIgnoreBatteryOptimizationsPreference: DetailPreference
    lateinit var loginPreference: SummaryTextPreference
    lateinit var logoutPreference: SummaryTextPreference
    /**
     * Fetched once at construction. Sign-in state is read from it each time a row's visibility is
     * decided, so rows reflect the user at the moment they were built.
     */
    val firebaseAuth = FirebaseAuth.getInstance()

    companion object {}


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        L.d("onCreatePreferences")

        // Main rows are inflated first, and the developer rows are appended after them, so they
        // appear at the end of the list.
        addPreferencesFromResource(R.xml.setting_preference)

        if (settingViewModel.isDeveloperMode)
            run {
                addPreferencesFromResource(R.xml.develop_setting_preference)


                // Lookups with !! throw if the key is missing from the developer XML. The three
                // reauth rows below use ?. instead and are skipped when absent.
                preferenceManager.findPreference<PreferenceScreen>("key_clear_data")!!.apply {
                    this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 5))
                }

                preferenceManager.findPreference<PreferenceScreen>("key_user_id")!!.apply {
                    this.summary = firebaseAuth.currentUser?.uid ?: "unknown user"
                }

                preferenceManager.findPreference<PreferenceScreen>("log_preference")!!.apply {
                    this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 8))
                }

                preferenceManager.findPreference<PreferenceScreen>("key_clear_remove_popup_ad_today")!!.apply {
                    this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 9))
                }

                preferenceManager.findPreference<SummaryTextPreference>("preferences_google_reauth")?.apply {
                    this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 10))
                }

                preferenceManager.findPreference<SummaryTextPreference>("preferences_facebook_reauth")?.apply {
                    this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 11))
                }
                preferenceManager.findPreference<SummaryTextPreference>("preferences_apple_reauth")?.apply {
                    this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 12))
                }
                preferenceManager.findPreference<PreferenceScreen>("alarm_list_viewer")!!.apply {
                    this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 13))
                }
                // Both launch-count rows start with the same stored count. Each listener receives
                // both rows, plus 0 or 1 to tell which row it is attached to.
                val appLaunchUpCountPref = preferenceManager.findPreference<PreferenceScreen>("app_launch_count_up")!!.apply {
                    this.summary = appSettingProvider.appLaunchCount.toString()
                }
                val appLaunchDownCountPref = preferenceManager.findPreference<PreferenceScreen>("app_launch_count_down")!!.apply {
                    this.summary = appSettingProvider.appLaunchCount.toString()
                }
                appLaunchUpCountPref.setOnPreferenceClickListener(LaunchCountClickListener(this, appLaunchUpCountPref, appLaunchDownCountPref, 0))

                appLaunchDownCountPref.setOnPreferenceClickListener(LaunchCountClickListener(this, appLaunchUpCountPref, appLaunchDownCountPref, 1))

                val removeARemoveDateLimitThreePopAdPreference = preferenceManager.findPreference<PreferenceScreen>("remove_popup_date")!!.apply {
                    this.summary = appSettingProvider.removePopupDate.toString()
                }

                removeARemoveDateLimitThreePopAdPreference.setOnPreferenceClickListener {
                    val pref = removeARemoveDateLimitThreePopAdPreference
                    val calendar = Calendar.getInstance()

                    // The picker opens on today's date from Calendar, and the chosen date is saved
                    // as year.month.day with no zero padding. DatePicker months are zero-based, so
                    // monthOfYear 2 with day 7 is stored as year.3.7.
                    val datepickerDialog = DatePickerDialog(
                        requireContext(),
                        { view, year, monthOfYear, dayOfMonth ->

                            appSettingProvider.removePopupDate = "$year.${monthOfYear + 1}.$dayOfMonth"

                            pref.summary = appSettingProvider.removePopupDate
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )
                    datepickerDialog.show()


                    // Returning true marks the click as handled.
                    true
                }


                // The cast throws ClassCastException if the XML declares another type. The switch
                // starts from the stored premium flag.
                preferenceManager.findPreference<Preference>("key_is_premium")!!.apply {

                    (this as CustomSwitchPreference).apply {
                        this.isChecked = appSettingProvider.isPremium
                        L.d("isPremium ${appSettingProvider.isPremium}")

                        setOnPreferenceChangeListener(SettingPreferenceListener(this@SettingFragment, 7))
                    }

                }

            }


        //Preferences_setting
        preferenceManager.findPreference<Preference>("preferences_pin_lock")!!.run {
            pinLockPreference = (this as SummaryTextPreference)

            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 0))
        }


        preferenceManager.findPreference<Preference>("preferences_notification")!!.run {
            alarmPreference = (this as SummaryTextPreference)

            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 6))
        }

        preferenceManager.findPreference<Preference>("preferences_no_alarm_permission")!!.run {
            alarmNoPermissionPreference = (this as DetailPreference)

            // The row is shown only while the default notification channel is disabled, and
            // onResume repeats this check.
            val hasPermission =
                NotificationUtil.isNotificationChannelEnabled(requireContext(), "bom_diary_default_channel_id")

            alarmNoPermissionPreference.isVisible = !hasPermission

            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 14))
        }

        preferenceManager.findPreference<Preference>("preferences_request_ignore_battery_optimizations")!!.run {
            batteryIgnoreBatteryOptimizationsPreference = (this as DetailPreference)

            // If the power service can't be obtained, the row keeps the visibility declared in the
            // XML. Otherwise it is shown only while the app is not exempt from battery
            // optimisation.
            val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as? PowerManager

            powerManager?.let {
                val isIgnoringBatteryOptimization =
                    it.isIgnoringBatteryOptimizations(requireContext().applicationContext.packageName)
                batteryIgnoreBatteryOptimizationsPreference.isVisible =
                    !isIgnoringBatteryOptimization
            }
            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 15))
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.d("onCreateView")


        //Preference_user
        preferenceManager.findPreference<Preference>("preferences_account_info")!!.run {
            (this as SummaryTextPreference).apply {
                // When signed in, the row shows the provider email as its subtitle. When signed
                // out, the row is hidden but still gets its click listener below.
                if (firebaseAuth.currentUser != null) {
                    subTitle = "${firebaseAuth.currentUser.getProviderEmail()}"
                } else {
                    isVisible = false
                }
            }
            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 16))
        }

        preferenceManager.findPreference<Preference>("preferences_login")!!.run {
            loginPreference = (this as SummaryTextPreference)
            // Login and logout rows are mutually exclusive. Login is visible and clickable only
            // when signed out, and logout only when signed in.
            if (firebaseAuth.currentUser != null) {
                loginPreference.isVisible = false
            } else {
                this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 17))
            }
        }

        // Debug logging only: one line per linked provider, as providerId:displayName, joined with
        // newlines.
        FirebaseAuth.getInstance().currentUser?.providerData?.map { userInfo ->

            "${userInfo.providerId}:${userInfo.displayName}"

        }?.let {
            val providerInfo = it.reduce { acc: String, s: String -> "$acc\n$s" }

            L.d(providerInfo)
        }

        preferenceManager.findPreference<Preference>("preferences_log_out_account")!!.run {
            this@SettingFragment.logoutPreference = (this as SummaryTextPreference)
            if (firebaseAuth.currentUser != null) {
                this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 18))
            }
            if (firebaseAuth.currentUser == null) {
                logoutPreference.isVisible = false
            }
        }

        preferenceManager.findPreference<Preference>("preferences_version")!!.run {
            (this as SummaryTextPreference).apply {
                // The subtitle shows the installed app's version name.
                subTitle = PackageUtil.getVersionName(requireActivity().application)
            }
            // Tap counter shared with the click listener
            val developerModeCounterTapeCounter = Ref.IntRef()
            // A new counter is created each time the view is built, so taps do not carry over
            // between visits to this screen.
            this.setOnPreferenceClickListener(DevelopModeTapListener(developerModeCounterTapeCounter, this@SettingFragment))
        }

        // The casts in these empty apply blocks only assert the row type, and a mismatch throws
        // ClassCastException.
        preferenceManager.findPreference<Preference>("preferences_cheer")!!.run {
            (this as SummaryTextPreference).apply {
            }
            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 19))
        }
        preferenceManager.findPreference<Preference>("preferences_recommend")!!.run {
            (this as SummaryTextPreference).apply {
            }
            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 1))
        }
        preferenceManager.findPreference<Preference>("preferences_inquiry")!!.run {
            (this as SummaryTextPreference).apply {
            }
            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 2))
        }
        preferenceManager.findPreference<Preference>("preferences_facebook_end_of_service")!!.run {
            (this as SummaryTextPreference).apply {
            }
            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 3))
        }

        preferenceManager.findPreference<Preference>("preferences_suggestion")!!.run {
            (this as SummaryTextPreference).apply {
            }
            this.setOnPreferenceClickListener(SettingPreferenceListener(this@SettingFragment, 4))
        }

        preferenceManager.findPreference<Preference>("preferences_terms")!!.run {
            (this as SummaryTextPreference).apply {
            }

            // Terms and privacy share one listener class, which receives the row itself and 0 here
            // or 1 for the privacy row.
            this.setOnPreferenceClickListener(
                TermsPrivacyClickListener(this@SettingFragment, this, 0)
            )
        }
        preferenceManager.findPreference<Preference>("preferences_privacy")!!.run {
            (this as SummaryTextPreference).apply {
            }
            this.setOnPreferenceClickListener(
                TermsPrivacyClickListener(this@SettingFragment, this, 1)
            )
        }





        // listView exists only after super.onCreateView has built the list, so the padding reset
        // must come after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        view.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.white
            )
        )
        listView.setPadding(0, 0, 0, 0)


        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 34 is acted on.
        if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
            findNavController().apply {
                // Navigation runs only while the current destination is wrapSettingFragment.
                // Navigating with an action not defined on the current destination would throw
                // IllegalArgumentException, for example after the user has already moved
                // elsewhere.
                val isCurrentDestinationWrapSettingFragment = currentDestination?.run {
                    id == R.id.wrapSettingFragment
                } ?: false

                if (isCurrentDestinationWrapSettingFragment)
                    navigate(WrapSettingFragmentDirections.actionWrapSettingFragmentToWrapLockSettingFragment())
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Repeated on each resume so the row hides once the user enables the channel in system
        // settings and comes back.
        val hasPermission =
            NotificationUtil.isNotificationChannelEnabled(requireContext(), "bom_diary_default_channel_id")

        alarmNoPermissionPreference.isVisible = !hasPermission
    }

    /**
     * Log out after the confirmation (SwitchAction 19). The result is observed on this fragment's
     * view, which outlives the confirmation dialog (closed by the tap); on success the activity
     * restarts into login (DispatchingObserver 19).
     */
    fun logOut(dialog: CustomNormalDialogFragment) {
        L.d("onPositiveClick")
        // Facebook sign-ins also clear the Facebook SDK session, while other providers only go
        // through the view model.
        val providerId = FirebaseAuth.getInstance().currentUser.getProviderName()
        if (providerId == "facebook.com") {
            LoginManager.getInstance().logOut()
        }
        // Each call sends a new log-out event. The observer is bound to the view lifecycle, so it
        // is dropped if the view is destroyed first.
        settingViewModel.logOutAccountObserve(viewLifecycleOwner) { resource ->
            if (resource.isSuccess()) {
                L.d("SUCCESS")
                restartActivity()
                // dismissAllowingStateLoss avoids IllegalStateException when dismissal happens
                // after state has been saved, which can occur while the activity restarts.
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.d("onViewCreated")

        appSettingProvider.apply {
            // Code 0 updates from the lock flag, and code 1 receives the notification time
            // combined with its enabled flag. Both observers stop when the view is destroyed.
            isLockedAsLiveData.observe(viewLifecycleOwner, SettingSummaryObserver(this@SettingFragment, 0))
            notificationWriteDiaryTimeAsLiveData.combineLatestWith(isNotificationWriteDiaryEnableAsLiveData)

                .observe(viewLifecycleOwner, SettingSummaryObserver(this@SettingFragment, 1))
        }
    }

}
