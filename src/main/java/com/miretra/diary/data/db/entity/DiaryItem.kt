package com.miretra.diary.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

@Entity(tableName = "DiaryItem")
data class DiaryItem(
    var date: LocalDate
) {
    @PrimaryKey
    var id: String = UUID.randomUUID().toString()
    var title: String = ""
    var content: String = ""
    var weathers: List<String> = arrayListOf()
    var moods: List<String> = arrayListOf()
    var tags: List<String> = arrayListOf()
    var images: List<String> = arrayListOf()
    var imagesUrl: List<String> = arrayListOf()
    var workId: String = ""
    @ColumnInfo(name = REG_DATE)
    var createdTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
    @ColumnInfo(name = MODIFY_DATE)
    var modifiedTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
    var isDeleted: Boolean = false
    var isUploading: Boolean = false
    var isFavorite: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class check, so a subclass instance never equals a DiaryItem even when date and id
        // match.
        if (other?.javaClass != DiaryItem::class.java) return false
        other as DiaryItem

        // Every stored field counts, so an entry changed in place (title, content, lists, flags,
        // work id) no longer equals its old row, and a list holding it counts as changed.
        return date == other.date && id == other.id && title == other.title && content == other.content &&
            weathers == other.weathers && moods == other.moods && tags == other.tags && images == other.images &&
            imagesUrl == other.imagesUrl && workId == other.workId && createdTime == other.createdTime &&
            modifiedTime == other.modifiedTime && isDeleted == other.isDeleted &&
            isUploading == other.isUploading && isFavorite == other.isFavorite
    }

    override fun hashCode(): Int {
        // Mixes date and id only, which equal items always share. Changing date or id while the
        // item is in a hash set or is a map key makes it unfindable.
        var result = date.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "DiaryItem(date=$date)"
    }

    companion object {
        const val DATE = "date"
        const val REG_DATE = "regDate"
        const val MODIFY_DATE = "modifyDate"
        const val IS_DELETE = "isDeleted"
        const val TITLE = "title"
        const val CONTENT = "content"
        const val MOODS = "moods"
        const val WEATHERS = "weathers"
        const val BACKGROUND = "background"
        const val TAGS = "tags"
    }
}
