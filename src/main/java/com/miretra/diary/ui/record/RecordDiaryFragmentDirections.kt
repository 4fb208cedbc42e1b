/*
 * Builds the navigation action from the record screen to the crop screen. Its Bundle puts the
 * image URI under 'uriString', the key that CropImageFragmentArgs reads, so the two must stay in
 * step. The private constructor leaves the companion function as the only way to get one.
 */
package com.miretra.diary.ui.record

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miretra.diary.R

class RecordDiaryFragmentDirections private constructor() {
  data class CropImageNavAction(
    val uriString: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_recordFragment_to_cropImageFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("uriString", this.uriString)
        return result
      }

    override fun toString(): String =
        "ActionRecordFragmentToCropImageFragment(uriString=$uriString)"
  }

  companion object {
    fun actionRecordFragmentToCropImageFragment(uriString: String): NavDirections =
        CropImageNavAction(uriString)
  }
}
