/*
 * Builds the NavDirections for each navigation action leaving the bottom-nav destination, and the
 * private constructor means callers only use the companion factories. Actions with arguments are
 * data classes that pair an action id from R.id with a Bundle of their values. Actions without
 * arguments wrap only the id in ActionOnlyNavDirections. A caller hands the result to a navigation
 * controller, which resolves actionId in the navigation graph and passes the Bundle to the target
 * destination.
 */
package com.miretra.diary.ui.main

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miretra.diary.R

public class BottomNavFragmentDirections private constructor() {
    /**
     * The defaults 0L and null are what the target receives when the caller omits them.
     */
    public data class ActionBottomNavFragmentToRecordDiaryFragment(
        public val epochDay: Long = 0L,
        public val id: String? = null,
    ) : NavDirections {
        public override val actionId: Int =
                R.id.action_bottomNavFragment_to_recordDiaryFragment

        /**
         * The getter builds a new Bundle on every read, so changing a returned Bundle does not
         * change this object.
         */
        public override val arguments: Bundle
            @SuppressLint("RestrictedApi")
            get() {
                val result = Bundle()
                // The key is "epoch_day", not the property name, so the receiving side must read
                // it under that key.
                result.putLong("epoch_day", this.epochDay)
                result.putString("id", this.id)
                return result
            }

        public override fun toString(): String = buildString {
            append("ActionBottomNavFragmentToRecordDiaryFragment(")
            append("epochDay=")
            append(epochDay)
            append(", ")
            append("id=")
            append(id)
            append(")")
        }
    }

    /**
     * All three filters are optional; with the defaults, the Bundle carries null for both strings
     * and false for isFavorite.
     */
    public data class ActionBottomNavFragmentToFilteredDiaryListFragment(
        public val tagFilter: String? = null,
        public val moodFilter: String? = null,
        public val isFavorite: Boolean = false,
    ) : NavDirections {
        public override val actionId: Int =
                R.id.action_bottomNavFragment_to_filteredDiaryListFragment

        public override val arguments: Bundle
            @SuppressLint("RestrictedApi")
            get() {
                val result = Bundle()
                // Null filters are still written, so the keys are present with null values rather
                // than missing.
                result.putString("tagFilter", this.tagFilter)
                result.putString("moodFilter", this.moodFilter)
                result.putBoolean("isFavorite", this.isFavorite)
                return result
            }

        public override fun toString(): String = buildString {
            append("ActionBottomNavFragmentToFilteredDiaryListFragment(")
            append("tagFilter=")
            append(tagFilter)
            append(", ")
            append("moodFilter=")
            append(moodFilter)
            append(", ")
            append("isFavorite=")
            append(isFavorite)
            append(")")
        }
    }

    /**
     * The single Boolean defaults to false and is always written under "isPop".
     */
    public data class ActionBottomNavFragmentToRecordProfileFragment(
        public val isPop: Boolean = false,
    ) : NavDirections {
        public override val actionId: Int =
                R.id.action_bottomNavFragment_to_recordProfileFragment

        public override val arguments: Bundle
            @SuppressLint("RestrictedApi")
            get() {
                val result = Bundle()
                result.putBoolean("isPop", this.isPop)
                return result
            }

        public override fun toString(): String = buildString {
            append("ActionBottomNavFragmentToRecordProfileFragment(")
            append("isPop=")
            append(isPop)
            append(")")
        }
    }

    /**
     * autoNavigate is passed through as a nullable string under the same key name.
     */
    public data class ActionBottomNavFragmentToWrapSettingFragment(
        public val autoNavigate: String? = null,
    ) : NavDirections {
        public override val actionId: Int =
                R.id.action_bottomNavFragment_to_wrapSettingFragment

        public override val arguments: Bundle
            @SuppressLint("RestrictedApi")
            get() {
                val result = Bundle()
                result.putString("autoNavigate", this.autoNavigate)
                return result
            }

        public override fun toString(): String = buildString {
            append("ActionBottomNavFragmentToWrapSettingFragment(")
            append("autoNavigate=")
            append(autoNavigate)
            append(")")
        }
    }

    /**
     * The factories mirror the data-class defaults, e.g.
     * actionBottomNavFragmentToRecordDiaryFragment() yields epochDay 0 and id null.
     */
    public companion object {
        /**
         * This action and the next two carry only an action id, with no arguments for the target.
         */
        public fun actionBottomNavFragmentToMoodListFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_bottomNavFragment_to_moodListFragment)

        public fun actionBottomNavFragmentToSignUpCompleteDialogFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_bottomNavFragment_to_signUpCompleteDialogFragment)

        public fun actionBottomNavFragmentToTagListFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_bottomNavFragment_to_tagListFragment)

        /**
         * Each factory with parameters builds the matching data class but returns it typed as
         * NavDirections.
         */
        public fun actionBottomNavFragmentToRecordDiaryFragment(epochDay: Long = 0L, id: String? =
                null): NavDirections = ActionBottomNavFragmentToRecordDiaryFragment(epochDay, id)

        public fun actionBottomNavFragmentToFilteredDiaryListFragment(tagFilter: String? = null,
                moodFilter: String? = null, isFavorite: Boolean = false): NavDirections =
                ActionBottomNavFragmentToFilteredDiaryListFragment(tagFilter, moodFilter, isFavorite)

        public fun actionBottomNavFragmentToRecordProfileFragment(isPop: Boolean = false):
                NavDirections = ActionBottomNavFragmentToRecordProfileFragment(isPop)

        public fun actionBottomNavFragmentToWrapSettingFragment(autoNavigate: String? = null):
                NavDirections = ActionBottomNavFragmentToWrapSettingFragment(autoNavigate)
    }
}
