package com.miretra.diary.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.LocalDateTime

@Entity(tableName = "ReminderItem")
data class ReminderItem(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long? = null
) {
    var reminderType: Int = 0
    var isDeleted: Boolean = false
    var title: String = ""
    var summary: String = ""
    var content: String = ""
    var imageUrl: String = ""
    /**
     * Each of the three times defaults to the local clock at construction, unlike the UTC times
     * used for tags and user info.
     */
    var time: LocalDateTime = LocalDateTime.now()
    var createdTime: LocalDateTime = LocalDateTime.now()
    var modifiedTime: LocalDateTime = LocalDateTime.now()

    /**
     * Compares only id, so two unsaved reminders, both with a null id, count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReminderItem) return false
        if (this.id != other.id) {
            return false
        }
        return true
    }

    /**
     * A null id hashes to 0, which keeps hashing in step with equals.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0

    override fun toString(): String {
        return "ReminderItem(id=$id)"
    }
}
