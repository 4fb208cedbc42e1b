/*
 * Carries the record screen's two optional arguments: epochDay, where 0 means no date was given,
 * and id, which is null for a new entry. They travel under the keys 'epoch_day' and 'id', and a
 * missing key falls back to those defaults. Only fromSavedStateHandle checks for a null epoch_day,
 * because a Long cannot hold null.
 */
package com.miretra.diary.ui.record

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RecordDiaryFragmentArgs(
  val epochDay: Long = 0,
  val id: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("epoch_day", this.epochDay)
    result.putString("id", this.id)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("epoch_day", this.epochDay)
    result.set("id", this.id)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RecordDiaryFragmentArgs {
      // Set before reading so the Bundle unparcels its values with this app's class loader.
      bundle.classLoader = RecordDiaryFragmentArgs::class.java.classLoader
      val __epochDay : Long
      if (bundle.containsKey("epoch_day")) {
        // Bundle.getLong cannot give null, so this path needs no null check.
        __epochDay = bundle.getLong("epoch_day")
      } else {
        __epochDay = 0
      }
      val __id : String?
      if (bundle.containsKey("id")) {
        __id = bundle.getString("id")
      } else {
        __id = null
      }
      return RecordDiaryFragmentArgs(__epochDay, __id)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecordDiaryFragmentArgs {
      val __epochDay : Long?
      if (savedStateHandle.contains("epoch_day")) {
        __epochDay = savedStateHandle["epoch_day"]
        if (__epochDay == null) {
          throw IllegalArgumentException("Argument \"epoch_day\" of type long does not support null values")
        }
      } else {
        __epochDay = 0
      }
      val __id : String?
      if (savedStateHandle.contains("id")) {
        // A stored null id is accepted and means a new entry.
        __id = savedStateHandle["id"]
      } else {
        __id = null
      }
      return RecordDiaryFragmentArgs(__epochDay, __id)
    }
  }
}
