/*
 * Stores a nullable mutable string list as one comma-joined column, and null passes through
 * unchanged both ways.
 */
package com.miretra.diary.data.db.converter

import androidx.room.TypeConverter

object StringMutableListTypeConverters {
    @JvmStatic
    @TypeConverter
    fun stringListToString(strings: MutableList<String>?): String? {
        return strings?.joinToString(",")
    }

    @JvmStatic
    @TypeConverter
    fun stringToStringList(data: String?): MutableList<String>? {
        // Empty pieces are dropped, so "a,,b" reads back as [a, b] and "" as an empty list.
        return data?.split(",")?.toMutableList()?.filter { it.isNotEmpty() }?.toMutableList()
    }
}
