/*
 * Room row for a diary tag, where name is the only constructor value and the id, times, deleted
 * flag and count are set in the body. Equality and hashing rest on name, not on the random id, so
 * a tag rebuilt from the same name matches the stored one.
 */
package com.miretra.diary.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import java.util.UUID

// 日记的标签
@Entity(tableName = "TagItem")
data class TagItem(
    // 标签的名称
    @ColumnInfo(name = NAME)
    val name: String
) {
    /**
     * Each new instance gets a fresh random UUID string; Room sets the stored value after
     * construction when loading a row.
     */
    @PrimaryKey
    var id: String = UUID.randomUUID().toString()


    /**
     * Both timestamps start as the current UTC wall time at construction.
     */
    var createdTime : LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))


    var modifiedTime : LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))

    // 0 表示没有被删除、1 表示被删除了
    @ColumnInfo(name = IS_DELETE)
    var isDeleted: Boolean = false

    // 这个标签的数量
    var count: Long = 1L

    /**
     * Column-name constants, of which this class uses only NAME and IS_DELETE.
     */
    companion object {
        const val NAME = "name"
        const val REG_DATE = "regDate"
        const val MODIFY_DATE = "modifyDate"
        const val IS_DELETE = "isDeleted"
        const val ORDER_INDEX= "orderIndex"
    }

    override fun toString(): String {
        return "TagItem(name=$name)"
    }

    /**
     * Tags with the same name are equal even when their ids differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagItem) return false
        if (this.name != other.name) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = name.hashCode()
}
