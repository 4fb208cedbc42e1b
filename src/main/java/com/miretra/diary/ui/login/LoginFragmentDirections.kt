/*
 * Builds the navigation actions that leave the login screen. Two actions carry no arguments. The
 * one to the bottom navigation screen packs isNewUser, adType and adId into a Bundle under those
 * same keys.
 */
package com.miretra.diary.ui.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miretra.diary.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class LoginFragmentDirections private constructor() {
  data class ActionLoginFragmentToBottomNavFragment(
    val isNewUser: Boolean = false,
    val adType: String? = null,
    val adId: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_bottomNavFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read. The null adType and adId are still written as keys
        // with null values.
        val result = Bundle()
        result.putBoolean("isNewUser", this.isNewUser)
        result.putString("adType", this.adType)
        result.putString("adId", this.adId)
        return result
      }
  }

  companion object {
    fun actionLoginFragmentToEmailLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_emailLoginFragment)

    fun actionLoginFragmentToEmailSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_emailSignUpFragment)

    /**
     * Every argument has a default. LoginFragment passes only isNewUser, so adType and adId arrive
     * as null.
     */
    fun actionLoginFragmentToBottomNavFragment(
      isNewUser: Boolean = false,
      adType: String? = null,
      adId: String? = null
    ): NavDirections = ActionLoginFragmentToBottomNavFragment(isNewUser, adType, adId)
  }
}
