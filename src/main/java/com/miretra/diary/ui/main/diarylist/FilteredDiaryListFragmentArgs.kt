/*
 * Holds the filtered list screen's navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the keys tagFilter, moodFilter and isFavorite. When a key is absent,
 * the constructor default is used: null for the filters and false for isFavorite.
 */
package com.miretra.diary.ui.main.diarylist

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FilteredDiaryListFragmentArgs(
    val tagFilter: String? = null,
    val moodFilter: String? = null,
    val isFavorite: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Null filters are still written, so the keys exist and fromBundle reads them back as
        // null.
        val result = Bundle()
        result.putString("tagFilter", this.tagFilter)
        result.putString("moodFilter", this.moodFilter)
        result.putBoolean("isFavorite", this.isFavorite)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Values are stored as given, including null filters, so fromSavedStateHandle finds every
        // key present.
        val result = SavedStateHandle()
        result.set("tagFilter", this.tagFilter)
        result.set("moodFilter", this.moodFilter)
        result.set("isFavorite", this.isFavorite)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FilteredDiaryListFragmentArgs {
            // Sets the class loader used when the Bundle's contents are unparceled.
            bundle.setClassLoader(FilteredDiaryListFragmentArgs::class.java.classLoader)
            val __tagFilter : String?
            if (bundle.containsKey("tagFilter")) {
                __tagFilter = bundle.getString("tagFilter")
            } else {
                __tagFilter = null
            }
            val __moodFilter : String?
            if (bundle.containsKey("moodFilter")) {
                __moodFilter = bundle.getString("moodFilter")
            } else {
                __moodFilter = null
            }
            // A missing key yields false. For example, a Bundle holding only tagFilter = "work"
            // gives tagFilter "work", moodFilter null and isFavorite false.
            val __isFavorite : Boolean
            if (bundle.containsKey("isFavorite")) {
                __isFavorite = bundle.getBoolean("isFavorite")
            } else {
                __isFavorite = false
            }
            return FilteredDiaryListFragmentArgs(__tagFilter, __moodFilter, __isFavorite)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FilteredDiaryListFragmentArgs {
            val __tagFilter : String?
            if (savedStateHandle.contains("tagFilter")) {
                __tagFilter = savedStateHandle["tagFilter"]
            } else {
                __tagFilter = null
            }
            val __moodFilter : String?
            if (savedStateHandle.contains("moodFilter")) {
                __moodFilter = savedStateHandle["moodFilter"]
            } else {
                __moodFilter = null
            }
            // Nullable here because the handle can hold an explicit null under the key. That case
            // throws instead of falling back to a default, while an absent key gives false.
            val __isFavorite : Boolean?
            if (savedStateHandle.contains("isFavorite")) {
                __isFavorite = savedStateHandle["isFavorite"]
                if (__isFavorite == null) {
                    throw IllegalArgumentException("Argument \"isFavorite\" of type boolean does not support null values")
                }
            } else {
                __isFavorite = false
            }
            return FilteredDiaryListFragmentArgs(__tagFilter, __moodFilter, __isFavorite)
        }
    }
}
