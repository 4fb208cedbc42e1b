/*
 * Translates between the app's entities and Firestore documents, and turns diary list entities
 * into their expandable counterparts. Each asDocument builds a string-keyed map in which dates and
 * times are flattened to Long through the converters, and the matching snapshot reader reads the
 * same keys back. A key renamed on one side must therefore be renamed on the other. Readers return
 * null when the snapshot holds no data.
 */
package com.miretra.diary.data.repository.mapper

import com.miretra.diary.data.db.converter.LocalDateConverter
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryItemExpandable
import com.miretra.diary.data.db.entity.DiaryMonthHeaderItem
import com.miretra.diary.data.db.entity.DiaryMonthItemExpandable
import com.miretra.diary.data.db.entity.DiaryYearHeaderItem
import com.miretra.diary.data.db.entity.DiaryYearItemExpandable
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.db.entity.UserInfoItem
import com.google.firebase.firestore.DocumentSnapshot

fun UserInfoItem.asDocument(): HashMap<String, Any?> {
    val document = hashMapOf<String, Any?>()

    document["nickname"] = nickName
    document["birthday"] = birthday
    document["gender"] = gender
    document["regDate"] = LocalDateTimeConverter.localDateTimeToLong(createdTime)
    document["modifyDate"] = LocalDateTimeConverter.localDateTimeToLong(modifiedTime)
    return document
}

/**
 * The return inside also leaves the whole function with the item, so reaching the final return
 * means the snapshot had no data; missing or wrongly typed fields fall back to empty strings and
 * 0L instead of failing.
 */
fun DocumentSnapshot.asUserInfoItem(): UserInfoItem? {
    data?.also {
        val title = this.get("title") as? String ?: ""
        val item = UserInfoItem(
            nickName = title
        )
        item.birthday = it["birthday"] as? Long ?: 0L
        item.nickName = it["nickname"] as? String ?: ""
        item.gender = it["gender"] as? String ?: ""
        // Timestamps absent from the document are converted from 0L rather than left unset.
        item.createdTime = LocalDateTimeConverter.longToLocalDateTime(it["regDate"] as? Long ?: 0L)
        item.modifiedTime = LocalDateTimeConverter.longToLocalDateTime(it["modifyDate"] as? Long ?: 0L)
        return item
    }
    return null
}


/**
 * No id is written into the map; on read, the Firestore document id becomes the tag id.
 */
fun TagItem.asDocument(): HashMap<String, Any?> {
    val document = hashMapOf<String, Any?>()

    document["name"] = name
    document["regDate"] = LocalDateTimeConverter.localDateTimeToLong(createdTime)
    document["modifyDate"] = LocalDateTimeConverter.localDateTimeToLong(modifiedTime)
    document["isDeleted"] = isDeleted
    document["count"] = count
    return document
}

fun DocumentSnapshot.asTagItem(): TagItem? {
    data?.also {
        val item = TagItem(
            name = it["name"] as? String ?: ""
        )
        item.id = id
        // regDate and modifyDate use hard casts, so a tag document that lacks either field or
        // holds a non-Long there throws instead of defaulting the way the other fields do.
        item.createdTime = LocalDateTimeConverter.longToLocalDateTime(it["regDate"] as Long)
        item.modifiedTime = LocalDateTimeConverter.longToLocalDateTime(it["modifyDate"] as Long)
        item.isDeleted = it["isDeleted"] as? Boolean ?: false
        // Firestore returns whole numbers as Long, which is why count is read as Long.
        item.count = it["count"] as? Long ?: 0L
        return item
    }
    return null
}

/**
 * isUploading and workId are not written, and asDiaryItem does not set them either, so they never
 * travel through Firestore.
 */
fun DiaryItem.asDocument(): HashMap<String, Any?> {
    val document = hashMapOf<String, Any?>()

    document["date"] = LocalDateConverter.localDateToLong(date)
    document["title"] = title
    document["content"] = content
    document["weathers"] = weathers
    document["moods"] = moods
    document["tags"] = tags
    document["images"] = images
    document["imagesUrl"] = imagesUrl
    document["regDate"] = LocalDateTimeConverter.localDateTimeToLong(createdTime)
    document["modifyDate"] = LocalDateTimeConverter.localDateTimeToLong(modifiedTime)
    document["isDeleted"] = isDeleted
    document["isFavorite"] = isFavorite
    return document
}

fun DocumentSnapshot.asDiaryItem(): DiaryItem? {
    data?.also {
        // date is a hard cast, so a diary document without a Long date throws, while every other
        // field falls back to an empty, 0L or false default.
        val item = DiaryItem(
            date = LocalDateConverter.longToLocalDate(it["date"] as Long)
        )
        item.id = id
        item.title = it["title"] as? String ?: ""
        item.content = it["content"] as? String ?: ""
        // These casts check only that the value is a list, not that its elements are Strings; a
        // missing list becomes a new empty one.
        item.weathers = it["weathers"] as? MutableList<String> ?: mutableListOf()
        item.moods = it["moods"] as? MutableList<String> ?: mutableListOf()
        item.tags = it["tags"] as? MutableList<String> ?: mutableListOf()
        item.images = it["images"] as? MutableList<String> ?: mutableListOf()
        item.imagesUrl = it["imagesUrl"] as? MutableList<String> ?: mutableListOf()
        item.createdTime = LocalDateTimeConverter.longToLocalDateTime(it["regDate"] as? Long ?: 0L)
        item.modifiedTime = LocalDateTimeConverter.longToLocalDateTime(it["modifyDate"] as? Long ?: 0L)
        item.isDeleted = it["isDeleted"] as? Boolean ?: false
        item.isFavorite = it["isFavorite"] as? Boolean ?: false
        return item
    }
    return null
}

/**
 * Copies every DiaryItem field into the expandable form, including the local-only isUploading and
 * workId.
 */
fun DiaryItem.asExpandable(): DiaryItemExpandable {
    return DiaryItemExpandable(
        date,
        id,
        title,
        content,
        weathers,
        moods = moods,
        tags = tags,
        images = images,
        imagesUrl = imagesUrl,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        isFavorite = isFavorite,
        isDeleted = isDeleted,
        isUploading = isUploading,
        workId = workId
    )
}

/**
 * The year expandable keeps only the header's date.
 */
fun DiaryYearHeaderItem.asExpandable(): DiaryYearItemExpandable {
    return DiaryYearItemExpandable(
        date
    )
}

/**
 * The month expandable carries the date together with count, weatherCount and moodCount, all
 * unchanged.
 */
fun DiaryMonthHeaderItem.asExpandable(): DiaryMonthItemExpandable {
    return DiaryMonthItemExpandable(
        date,
        count,
        weatherCount,
        moodCount
    )
}
