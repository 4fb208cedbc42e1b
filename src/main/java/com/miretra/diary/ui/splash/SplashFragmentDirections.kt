/*
 * Builds the navigation actions that leave the splash screen. One goes to login with no arguments.
 * The other goes to the bottom navigation screen with a new-user flag and an optional ad type and
 * ad id, which are packed into a fresh Bundle each time arguments is read.
 */
package com.miretra.diary.ui.splash

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miretra.diary.R

class SplashFragmentDirections private constructor() {
  data class ActionSplashFragmentToBottomNavFragment(
    val isNewUser: Boolean = false,
    val adType: String? = null,
    val adId: String? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.action_splashFragment_to_bottomNavFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isNewUser", this.isNewUser)
        // A null adType or adId is still stored under its key, with a null value.
        result.putString("adType", this.adType)
        result.putString("adId", this.adId)
        return result
      }
  }

  companion object {
    fun actionSplashFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_loginFragment)

    fun actionSplashFragmentToBottomNavFragment(
      isNewUser: Boolean = false,
      adType: String? = null,
      adId: String? = null,
    ): NavDirections = ActionSplashFragmentToBottomNavFragment(isNewUser, adType, adId)
  }
}
