/*
 * Serializes TagItem lists to JSON text with Gson and back, using a TypeToken so the generic
 * element type is known when reading.
 */
package com.miretra.diary.data.db.converter

import androidx.room.TypeConverter
import com.miretra.diary.data.db.entity.TagItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TagListConverter {
    /**
     * Gson is built on first use and then reused by this instance.
     */
    @JvmField
    val gson: Lazy<Gson> = lazy { Gson() }

    @JvmField
    val listType: Type = object : TypeToken<List<TagItem>>() {}.type

    @TypeConverter
    fun stringToTagList(data: String?): List<TagItem> {
        if (data.isNullOrEmpty()) return emptyList()
        return gson.value.fromJson(data, listType)
    }

    @TypeConverter
    fun tagListToString(data: List<TagItem>?): String {
        // A null or empty list is written as "[]", which stringToTagList reads back as an empty
        // list.
        if (data.isNullOrEmpty()) return gson.value.toJson(emptyList<TagItem>())
        return gson.value.toJson(data, listType)
    }
}
