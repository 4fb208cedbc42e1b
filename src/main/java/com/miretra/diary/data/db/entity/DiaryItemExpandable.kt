/*
 * Holds one diary entry as an expandable list item, with a default for every field, so it can be
 * built empty and filled in. Unlike the stored entry, it also carries a background value. The data
 * class generates equals and hashCode over all constructor properties.
 */
package com.miretra.diary.data.db.entity

import java.util.UUID
import evvevex.lib.recyclerview.IExpandableItem
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * The default date comes from the device's default zone, while the default timestamps are taken in
 * UTC.
 */
data class DiaryItemExpandable(
    var date: LocalDate = LocalDate.now(),
    var id: String = UUID.randomUUID().toString(),
    var title: String = "",
    var content: String = "",
    var weathers: List<String> = arrayListOf(),
    var background: String = "",
    var moods: List<String> = arrayListOf(),
    var tags: List<String> = arrayListOf(),
    var images: List<String> = arrayListOf(),
    var imagesUrl: List<String> = arrayListOf(),
    var createdTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)),
    var modifiedTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)),
    var isFavorite: Boolean = false,
    var isDeleted: Boolean = false,
    var isUploading: Boolean = false,
    var workId: String = "",
) : IExpandableItem() {
    /**
     * Matches on id alone, so an edited entry still matches its older copy.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        val result = if (rhs is DiaryItemExpandable) {
            rhs.id == this.id
        } else {
            false
        }
        return result
    }

    /**
     * Lists every constructor property.
     */
    override fun toString(): String {
        return "DiaryItemExpandable(date=$date, id=$id, title=$title, content=$content, weathers=${weathers}, background=$background, moods=${moods}, tags=${tags}, images=${images}, imagesUrl=${imagesUrl}, createdTime=$createdTime, modifiedTime=$modifiedTime, isFavorite=$isFavorite, isDeleted=$isDeleted, isUploading=$isUploading, workId=$workId)"
    }
}
