/*
 * Describes the navigation action from the email sign-up screen to the bottom-nav destination. It
 * carries a new-user flag and two optional strings. The factory gives each argument a default, so
 * the fragment can pass only the flag. The data class reports the action id and packs the values
 * into a Bundle under fixed keys that the receiving destination must read.
 */
package com.miretra.diary.ui.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miretra.diary.R

class EmailSignUpFragmentDirections private constructor() {
    companion object {
        fun actionEmailSignUpFragmentToBottomNavFragment(
            isNewUser: Boolean = false,
            adType: String? = null,
            adId: String? = null
        ): NavDirections = ActionEmailSignUpFragmentToBottomNavFragment(
            isNewUser,
            adType,
            adId
        )
    }

    data class ActionEmailSignUpFragmentToBottomNavFragment(
        val isNewUser: Boolean = false,
        val adType: String? = null,
        val adId: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_emailSignUpFragment_to_bottomNavFragment

        /**
         * A new Bundle is built on every read, and null strings are still stored under their keys.
         */
        override val arguments: Bundle get() = Bundle().apply {
            putBoolean("isNewUser", this@ActionEmailSignUpFragmentToBottomNavFragment.isNewUser)
            putString("adType", this@ActionEmailSignUpFragmentToBottomNavFragment.adType)
            putString("adId", this@ActionEmailSignUpFragmentToBottomNavFragment.adId)
        }
    }
}
