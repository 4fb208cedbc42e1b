/*
 * Navigation directions from the email login screen to the bottom-nav screen. The companion
 * factory builds an ActionToBottomNavFragment, and that action's arguments Bundle carries
 * isNewUser, adType and adId under those exact keys.
 */
package com.miretra.diary.ui.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miretra.diary.R

/**
 * The private constructor means the class is used only through its companion factory.
 */
class EmailLoginFragmentDirections private constructor() {

    data class ActionToBottomNavFragment(
        val isNewUser: Boolean = false,
        val adType: String? = null,
        val adId: String? = null
    ) : NavDirections {
        override val actionId = R.id.action_emailLoginFragment_to_bottomNavFragment

        /**
         * A new Bundle is built on every read; a null adType or adId is stored as a null string
         * under its key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isNewUser", this.isNewUser)
                result.putString("adType", this.adType)
                result.putString("adId", this.adId)
                return result
            }

        override fun toString(): String {
            return "ActionEmailLoginFragmentToBottomNavFragment(isNewUser=$isNewUser, adType=$adType, adId=$adId)"
        }
    }

    companion object {
        fun actionEmailLoginFragmentToBottomNavFragment(
            isNewUser: Boolean = false,
            adType: String? = null,
            adId: String? = null
        ): NavDirections = ActionToBottomNavFragment(
            isNewUser = isNewUser,
            adType = adType,
            adId = adId
        )
    }
}
