/*
 * Room row for user info, with a nickname, an optional birthday, a gender string and UTC
 * timestamps. The id defaults to CURRENT_USER_INFO_ITEM_ID, so every new instance targets the same
 * single row unless id is changed.
 */
package com.miretra.diary.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

@Entity(tableName = "UserInfoItem")
data class UserInfoItem(
    var nickName: String
) {
    @PrimaryKey()
    var id: Int = CURRENT_USER_INFO_ITEM_ID

    var birthday: Long? = null

    /**
     * Both times take the current UTC wall time when the object is built.
     */
    var createdTime : LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
    var modifiedTime : LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))

    var gender: String = ""

    override fun toString(): String {
        return "UserInfoItem(nickName=$nickName)"
    }

    /**
     * Equality and hashing use nickName only, so two objects with the same id but different names
     * are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfoItem) return false
        if (this.nickName != other.nickName) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = nickName.hashCode()
}
