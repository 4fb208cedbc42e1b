/*
 * Mutable data class for one diary entry; its defaults let an empty entry be built without any
 * arguments.
 */
package com.miretra.diary.uiModel

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import java.util.UUID

/**
 * Defaults are evaluated per instance, so each entry gets its own random UUID and its own lists.
 * The date uses the device zone, while both timestamps are UTC times with no stored offset. copy()
 * shares the list objects.
 */
data class UiDiaryItemModel(
    var date: LocalDate = LocalDate.now(),
    var id: String = UUID.randomUUID().toString(),
    var title: String = "",
    var content: String = "",
    var weathers: MutableList<String> = ArrayList(),
    var background: String = "",
    var moods: MutableList<String> = ArrayList(),
    var tags: MutableList<String> = ArrayList(),
    var images: MutableList<String> = ArrayList(),
    var imagesUrl: MutableList<String> = ArrayList(),
    var createdTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)),
    var modifiedTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)),
    var isFavorite: Boolean = false,
    var isDeleted: Boolean = false,
    var isUploading: Boolean = false,
    var workId: String = "",
)
