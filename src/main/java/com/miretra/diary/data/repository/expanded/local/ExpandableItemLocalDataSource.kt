/*
 * Declares the storage-level operations that the expanded item repository forwards to: clear,
 * insert, delete and list.
 */
package com.miretra.diary.data.repository.expanded.local

import com.miretra.diary.data.db.entity.ExpandableItem

interface ExpandableItemLocalDataSource {
    fun deleteAll()
    fun insert(expandableItem: ExpandableItem)
    fun delete(expandableItem: ExpandableItem)
    fun getList(): List<ExpandableItem>
}
