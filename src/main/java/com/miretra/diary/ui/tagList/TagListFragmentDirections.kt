/*
 * Builds the navigation action from the tag list to the filtered diary list, carrying an optional
 * tag filter, an optional mood filter and a favourite flag.
 */
package com.miretra.diary.ui.tagList

import android.os.Bundle

import androidx.navigation.NavDirections

import com.miretra.diary.R

class TagListFragmentDirections private constructor() {
  private data class ActionTagListFragmentToFilteredDiaryListFragment(
    val tagFilter: String? = null,
    val moodFilter: String? = null,
    val isFavorite: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_tagListFragment_to_filteredDiaryListFragment

    /**
     * A new Bundle is built on each read, and a null filter is still stored under its key with a
     * null value.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("tagFilter", this.tagFilter)
      result.putString("moodFilter", this.moodFilter)
      result.putBoolean("isFavorite", this.isFavorite)
      return result
    }
  }

  companion object {
    /**
     * The defaults match the data class, so callers pass only the arguments they set.
     */
    fun actionTagListFragmentToFilteredDiaryListFragment(
      tagFilter: String? = null,
      moodFilter: String? = null,
      isFavorite: Boolean = false
    ): NavDirections = ActionTagListFragmentToFilteredDiaryListFragment(tagFilter, moodFilter, isFavorite)
  }
}
