package com.miretra.diary.uiModel

import org.threeten.bp.LocalDateTime

/**
标签item uimodel
 */
data class UiTagItemModel(
    val name: String,
    var id: String,
    var createdTime: LocalDateTime,
    var modifiedTime: LocalDateTime,
    var isDeleted: Boolean,
    //标签的计数
    var count: Long
)
