/*
 * Comma-joins a string list into one column; reading null or empty text yields an empty list, not
 * null.
 */
package com.miretra.diary.data.db.converter

import androidx.room.TypeConverter

object StringTypeConverters {
    @JvmStatic
    @TypeConverter
    fun stringListToString(strings: List<String>?): String? {
        return strings?.joinToString(",")
    }

    @JvmStatic
    @TypeConverter
    fun stringToStringList(data: String?): List<String>? {
        return if (data.isNullOrEmpty()) {
            emptyList()
        } else {
            // Empty pieces are kept here, so "a,,b" reads back as [a, "", b].
            data.split(",")
        }
    }
}
