/*
 * Holds the crop screen's one required argument, the image URI as a string. It moves that value in
 * and out of a Bundle or a SavedStateHandle under the key 'uriString'. Both readers throw
 * IllegalArgumentException when the key is missing or holds null, so a built instance always has a
 * non-null uriString.
 */
package com.miretra.diary.ui.record

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CropImageFragmentArgs(
  val uriString: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("uriString", this.uriString)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("uriString", this.uriString)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CropImageFragmentArgs {
      // Set before reading so the Bundle unparcels its values with this app's class loader.
      bundle.classLoader = CropImageFragmentArgs::class.java.classLoader
      val __uriString : String?
      if (bundle.containsKey("uriString")) {
        __uriString = bundle.getString("uriString")
        if (__uriString == null) {
          throw IllegalArgumentException("Argument \"uriString\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uriString\" is missing and does not have an android:defaultValue")
      }
      // Reached only after both the presence check and the null check passed.
      return CropImageFragmentArgs(__uriString)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CropImageFragmentArgs {
      val __uriString : String?
      if (savedStateHandle.contains("uriString")) {
        __uriString = savedStateHandle["uriString"]
        if (__uriString == null) {
          throw IllegalArgumentException("Argument \"uriString\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"uriString\" is missing and does not have an android:defaultValue")
      }
      // Same rules as fromBundle: both a missing key and a null value are rejected.
      return CropImageFragmentArgs(__uriString)
    }
  }
}
