/*
 * Holds the profile screen's single navigation flag, isPop, and converts it to and from a Bundle
 * or SavedStateHandle under the key "isPop". Both readers treat a missing key as false, so an
 * empty bundle gives isPop = false.
 */
package com.miretra.diary.ui.main.profile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RecordProfileFragmentArgs(
    val isPop: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isPop", this.isPop)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isPop", this.isPop)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecordProfileFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = RecordProfileFragmentArgs::class.java.classLoader
            val __isPop : Boolean
            if (bundle.containsKey("isPop")) {
                __isPop = bundle.getBoolean("isPop")
            } else {
                __isPop = false
            }
            return RecordProfileFragmentArgs(__isPop)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RecordProfileFragmentArgs {
            val __isPop : Boolean?
            if (savedStateHandle.contains("isPop")) {
                __isPop = savedStateHandle["isPop"]
                // The key can be present with a null value in a SavedStateHandle, and that case is
                // rejected instead of being read as false.
                if (__isPop == null) {
                    throw IllegalArgumentException("Argument \"isPop\" of type boolean does not support null values")
                }
            } else {
                __isPop = false
            }
            return RecordProfileFragmentArgs(__isPop)
        }
    }
}
