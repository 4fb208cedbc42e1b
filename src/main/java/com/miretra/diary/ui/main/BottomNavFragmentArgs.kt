/*
 * Carries the three optional arguments of the bottom-nav destination and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "isNewUser", "adType" and "adId". Each reader
 * falls back to the constructor default when a key is absent, so writing with toBundle and reading
 * with fromBundle gives back an equal instance. The keys used by the sender must match these
 * exactly.
 */
package com.miretra.diary.ui.main

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BottomNavFragmentArgs(
    val isNewUser: Boolean = false,
    val adType: String? = null,
    val adId: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Null strings are still written below, so every key is present in the result even when
        // its value is null.
        result.putBoolean("isNewUser", this.isNewUser)
        result.putString("adType", 
            this.adType)
        result.putString("adId", this.adId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isNewUser", this.isNewUser)
        result.set("adType", this.adType)
        result.set("adId", this.adId)
        return result
    }

    /**
     * Fields appear in declaration order, e.g. isNewUser=true with no ad values gives
     * BottomNavFragmentArgs(isNewUser=true, adType=null, adId=null).
     */
    override fun toString(): String = buildString {
        append("BottomNavFragmentArgs(")
        append("isNewUser=")
        append(isNewUser)
        append(", ")
        append("adType=")
        append(adType)
        append(", ")
        append("adId=")
        append(adId)
        append(")")
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BottomNavFragmentArgs {
            // Sets the class loader on the Bundle before any value is read from it.
            bundle.setClassLoader(BottomNavFragmentArgs::class.java.classLoader)
            val result = BottomNavFragmentArgs(
                    if (bundle.containsKey("isNewUser")) {
                        bundle.getBoolean("isNewUser")
                    } else {
                        false
                    },
                    if (bundle.containsKey("adType")) {
                        bundle.getString("adType")
                    } else {
                        null
                    },
                    if (bundle.containsKey("adId")) {
                        bundle.getString("adId")
                    } else {
                        null
                    }
                )
            return result
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BottomNavFragmentArgs {
            val result = BottomNavFragmentArgs(
                    if (savedStateHandle.contains("isNewUser")) {
                        // A Boolean key that is present but mapped to null fails here with
                        // IllegalArgumentException instead of falling back to false.
                        savedStateHandle.get<Boolean>("isNewUser") ?: throw
                                IllegalArgumentException("Argument \"isNewUser\" of type boolean does not support null values")
                    } else {
                        false
                    },
                    if (savedStateHandle.contains("adType")) {
                        // The stored value is returned as is for the nullable String parameter.
                        savedStateHandle["adType"]
                    } else {
                        null
                    },
                    if (savedStateHandle.contains("adId")) {
                        savedStateHandle["adId"]
                    } else {
                        null
                    }
                )
            return result
        }
    }
}
