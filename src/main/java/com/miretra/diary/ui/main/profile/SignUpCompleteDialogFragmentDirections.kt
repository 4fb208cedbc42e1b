/*
 * Builds the navigation action from the sign-up completion screen to record-profile and packs its
 * single isPop flag into the argument Bundle. The private constructor means callers get instances
 * only through the companion factory.
 */
package com.miretra.diary.ui.main.profile

import android.os.Bundle

import androidx.navigation.NavDirections

import com.miretra.diary.R

public class SignUpCompleteDialogFragmentDirections private constructor() {
  private data class ActionToRecordProfileFragment(
    public val isPop: Boolean = false
  ) : NavDirections {
    public override
        val actionId: Int = R.id.action_signUpCompleteDialogFragment_to_recordProfileFragment

    /**
     * A new Bundle is built on each read. It always holds the flag under the key "isPop", for
     * example isPop = true gives a Bundle with "isPop" mapped to true.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isPop", this.isPop)
      return result
    }

    public override fun toString(): String {
      return "ActionSignUpCompleteDialogFragmentToRecordProfileFragment(isPop=${this.isPop})"
    }
  }

  public companion object {
    public
        /**
         * The return type is NavDirections, so callers never see the private data class.
         */
        fun actionSignUpCompleteDialogFragmentToRecordProfileFragment(isPop: Boolean = false):
        NavDirections = ActionToRecordProfileFragment(isPop)
  }
}
