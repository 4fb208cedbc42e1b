/*
 * Builds the navigation action from the mood list to the filtered diary list. Its three optional
 * filters go into the argument Bundle under the keys tagFilter, moodFilter and isFavorite.
 */
package com.miretra.diary.ui.moodList

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miretra.diary.R

class MoodListFragmentDirections private constructor() {

  data class ActionMoodListFragmentToFilteredDiaryListFragment(val tagFilter: String? = null,
      val moodFilter: String? = null, val isFavorite: Boolean = false) : NavDirections {
    override val actionId: Int
      get() = R.id.action_moodListFragment_to_filteredDiaryListFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read; null filters are stored as null values, not left
        // out.
        val result = Bundle()
        result.putString("tagFilter", this.tagFilter)
        result.putString("moodFilter", this.moodFilter)
        result.putBoolean("isFavorite", this.isFavorite)
        return result
      }
  }

  companion object {
    /**
     * Returns the data class typed as NavDirections; arguments not passed keep their defaults.
     */
    fun actionMoodListFragmentToFilteredDiaryListFragment(
      tagFilter: String? = null,
      moodFilter: String? = null,
      isFavorite: Boolean = false
    ): NavDirections =
        ActionMoodListFragmentToFilteredDiaryListFragment(tagFilter, moodFilter, isFavorite)
  }
}
