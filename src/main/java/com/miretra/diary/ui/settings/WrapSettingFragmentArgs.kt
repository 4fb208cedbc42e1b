/*
 * Carries the optional autoNavigate string for WrapSettingFragment. It converts to and from a
 * Bundle or a SavedStateHandle, and both use the same "autoNavigate" key. A missing key and a
 * stored null both come back as null, so readers cannot tell them apart.
 */
package com.miretra.diary.ui.settings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WrapSettingFragmentArgs(
    val autoNavigate: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null value is still written under the key, so fromBundle then finds the key and reads
        // null.
        result.putString("autoNavigate", this.autoNavigate)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("autoNavigate", this.autoNavigate)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WrapSettingFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.setClassLoader(WrapSettingFragmentArgs::class.java.classLoader)
            val __autoNavigate : String?
            if (bundle.containsKey("autoNavigate")) {
                __autoNavigate = bundle.getString("autoNavigate")
            } else {
                __autoNavigate = null
            }
            return WrapSettingFragmentArgs(__autoNavigate)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WrapSettingFragmentArgs {
            val __autoNavigate : String?
            if (savedStateHandle.contains("autoNavigate")) {
                // Reads the stored value, which the declared String? type takes as null when null
                // was stored.
                __autoNavigate = savedStateHandle["autoNavigate"]
            } else {
                __autoNavigate = null
            }
            return WrapSettingFragmentArgs(__autoNavigate)
        }
    }
}
