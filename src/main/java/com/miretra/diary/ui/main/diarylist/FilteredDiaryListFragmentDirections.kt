/*
 * Supplies the NavDirections for moving from the filtered diary list to the record screen,
 * carrying an epoch day and an optional item id.
 */
package com.miretra.diary.ui.main.diarylist

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miretra.diary.R

class FilteredDiaryListFragmentDirections private constructor() {
    private data class ActionFilteredDiaryListFragmentToRecordFragment(
        val epochDay: Long = 0L,
        val id: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_filteredDiaryListFragment_to_recordFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("epoch_day", this.epochDay)
            result.putString("id", this.id)
            return result
        }
    }

    companion object {
        fun actionFilteredDiaryListFragmentToRecordFragment(epochDay: Long = 0L, id: String? = null):
                NavDirections = ActionFilteredDiaryListFragmentToRecordFragment(epochDay, id)
    }
}
