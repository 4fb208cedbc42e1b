/*
 * Holds one diary entry for the expandable list. Every field has a default, so an entry can be
 * built empty: it gets a fresh random id, today's date, and current UTC created and modified
 * times. Both times are taken by separate calls, so they may differ slightly.
 */
package com.miretra.diary.ui.main.diarylist.uiModel

import evvevex.lib.recyclerview.IExpandableItem
import java.util.UUID
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

data class UiDiaryItemExpandableModel(
    var date: LocalDate = LocalDate.now(),
    var id: String = UUID.randomUUID().toString(),
    var title: String = "",
    var content: String = "",
    var weathers: List<String> = mutableListOf(),
    var background: String = "",
    var moods: List<String> = mutableListOf(),
    var tags: List<String> = mutableListOf(),
    var images: List<String> = mutableListOf(),
    var imagesUrl: List<String> = mutableListOf(),
    var createdTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)),
    var modifiedTime: LocalDateTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC)),
    var isFavorite: Boolean = false,
    var isDeleted: Boolean = false,
    var isUploading: Boolean = false,
    var workId: String = ""
) : IExpandableItem() {

    /**
     * The list's item comparison rests on id alone. Two entries with the same id but different
     * titles or content count as the same item. Any other type gives false.
     */
    override fun compareWithMe(rhs: Any): Boolean {
        return if (rhs is UiDiaryItemExpandableModel) {
            rhs.id == this.id
        } else {
            false
        }
    }
}
