/*
 * Implements the expanded item repository by forwarding each call unchanged to the injected local
 * data source, with no caching, mapping or threading of its own; any behaviour on duplicates,
 * missing items or list order comes from that source.
 */
package com.miretra.diary.data.repository.expanded

import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.data.repository.expanded.local.ExpandableItemLocalDataSource

class ExpandedItemRepositoryImpl(val expandableItemLocalDataSource: ExpandableItemLocalDataSource): ExpandedItemRepository {
    override fun deleteAll() {
        expandableItemLocalDataSource.deleteAll()
    }

    override fun insert(expandableItem: ExpandableItem) {
        expandableItemLocalDataSource.insert(expandableItem)
    }

    override fun delete(expandableItem: ExpandableItem) {
        expandableItemLocalDataSource.delete(expandableItem)
    }

    override fun getList(): List<ExpandableItem> {
        return expandableItemLocalDataSource.getList()
    }
}
