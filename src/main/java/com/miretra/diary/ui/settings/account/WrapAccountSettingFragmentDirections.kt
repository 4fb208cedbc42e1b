/*
 * Navigation directions out of the account settings screen, built only through the companion
 * object's factories because the constructor is private. The recording-profile action carries one
 * Boolean argument, and the password action uses ActionOnlyNavDirections with no arguments.
 */
package com.miretra.diary.ui.settings.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miretra.diary.R

class WrapAccountSettingFragmentDirections private constructor() {
  private data class ActionWrapAccountSettingFragmentToRecordProfileFragment(
    val isPop: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_wrapAccountSettingFragment_to_recordProfileFragment

    /**
     * Builds a fresh Bundle on each read and stores isPop under the key "isPop"; the destination
     * must read that exact key.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isPop", this.isPop)
        return result
      }
  }

  companion object {
    fun actionWrapAccountSettingFragmentToRecordProfileFragment(isPop: Boolean = false):
        NavDirections = ActionWrapAccountSettingFragmentToRecordProfileFragment(isPop)

    fun actionWrapAccountSettingFragmentToEmailSetPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_wrapAccountSettingFragment_to_emailSetPasswordFragment)
  }
}
