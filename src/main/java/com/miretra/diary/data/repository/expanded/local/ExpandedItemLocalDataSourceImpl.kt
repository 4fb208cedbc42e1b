/*
 * Backs the local data source with the app database by handing every call straight to a single DAO
 * and returning its result unchanged.
 */
package com.miretra.diary.data.repository.expanded.local

import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.dao.ExpandableItemDao
import com.miretra.diary.data.db.entity.ExpandableItem

class ExpandedItemLocalDataSourceImpl(val db: AppDatabase) : ExpandableItemLocalDataSource {
    /**
     * The DAO is fetched once, when the object is built, and reused for every call, so db must be
     * usable before construction.
     */
    private val expandableItemDao: ExpandableItemDao = db.expandedItemDao()

    override fun deleteAll() {
        expandableItemDao.deleteAll()
    }

    override fun insert(expandableItem: ExpandableItem) {
        expandableItemDao.insert(expandableItem)
    }

    override fun delete(expandableItem: ExpandableItem) {
        expandableItemDao.delete(expandableItem)
    }

    override fun getList(): List<ExpandableItem> {
        return expandableItemDao.getList()
    }
}
