package com.miretra.diary.uiModel

import org.threeten.bp.LocalDateTime

/**
提醒item uimodel
 */
data class UiReminderItemModel(
    //提醒类型
    var reminderType: Int,
    //提醒标题
    var title: String,
    //提醒摘要
    var summary: String,
    //提醒内容
    var content: String,
    //提醒图片
    var imageUrl: String,
    //提醒时间
    var time: LocalDateTime,
    //提醒创建时间
    var createdTime: LocalDateTime,
    //提醒修改时间
    var modifiedTime: LocalDateTime,
    // 提醒是否被删除
    var isDeleted: Boolean,
)
