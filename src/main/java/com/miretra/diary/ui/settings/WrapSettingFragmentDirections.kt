/*
 * Offers one factory per navigation action leading out of the settings screen. Each factory
 * returns an ActionOnlyNavDirections that holds only the action id and carries no arguments.
 */
package com.miretra.diary.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miretra.diary.R

/**
 * The private constructor blocks instances, so callers use the companion functions directly.
 */
class WrapSettingFragmentDirections private constructor() {
    companion object {
        fun actionWrapSettingFragmentToWrapAccountSettingFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_wrapSettingFragment_to_wrapAccountSettingFragment)

        fun actionWrapSettingFragmentToReminderItemListFragment(): NavDirections = 
                ActionOnlyNavDirections(R.id.action_wrapSettingFragment_to_reminderItemListFragment)

        fun actionWrapSettingFragmentToLogFragment(): NavDirections = 
                ActionOnlyNavDirections(R.id.action_wrapSettingFragment_to_logFragment)

        fun actionWrapSettingFragmentToWrapLockSettingFragment(): NavDirections = 
                ActionOnlyNavDirections(R.id.action_wrapSettingFragment_to_wrapLockSettingFragment)

        /**
         * WrapSettingFragment.navigateToAlarm uses this action, and only while the settings screen
         * is the current destination.
         */
        fun actionWrapSettingFragmentToWrapAlarmSettingFragment(): NavDirections = 
                ActionOnlyNavDirections(R.id.action_wrapSettingFragment_to_wrapAlarmSettingFragment)
    }
}
