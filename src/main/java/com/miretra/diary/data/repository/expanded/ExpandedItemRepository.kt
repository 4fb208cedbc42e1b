/*
 * Defines the operations for storing, removing and listing expandable items, including clearing
 * all of them at once.
 */
package com.miretra.diary.data.repository.expanded

import com.miretra.diary.data.db.entity.ExpandableItem

interface ExpandedItemRepository {
    fun deleteAll()
    fun insert(expandableItem: ExpandableItem)
    fun delete(expandableItem: ExpandableItem)
    fun getList(): List<ExpandableItem>
}
