/*
 * Room table row that records, for each string id, whether that item is expanded.
 */
package com.miretra.diary.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ExpandableItem")
data class ExpandableItem(
    @PrimaryKey
    val id: String
) {
    /**
     * Declared outside the constructor, so copy() does not carry it over; a new row starts
     * expanded.
     */
    var isExpanded: Boolean = true

    override fun toString(): String {
        return "ExpandableItem(id=$id)"
    }

    /**
     * Identity rests on id alone, so rows that differ only in isExpanded are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpandableItem) return false

        if (this.id != other.id) {
            return false
        }

        return true
    }

    override fun hashCode(): Int = id.hashCode()
}
