package com.miretra.diary.uiModel

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
用户信息item uimodel
 */
data class UiUserInfoItemModel(
    //用户昵称
    var nickName: String,
    //用户创建时间
    var createdTime: LocalDateTime = LocalDateTime.now(
        ZoneId.from(
            ZoneOffset.UTC
        )
    ),
    //用户修改时间
    var modifiedTime: LocalDateTime = LocalDateTime.now(
        ZoneId.from(
            ZoneOffset.UTC
        )
    ),
    //用户生日
    var birthday: Long?,
    //用户性别
    var gender: String
)
