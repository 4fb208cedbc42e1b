/*
 * Implements the tag data source on top of AppDatabase. The DAO is fetched once at construction,
 * and each query and write forwards to it. runInTransaction instead goes to the database object
 * itself.
 */
package com.miretra.diary.data.repository.tag.local

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.dao.TagItemDao
import com.miretra.diary.data.db.entity.TagItem

class TagItemLocalDataSourceImpl(
    val db: AppDatabase
) : TagItemLocalDataSource {

    /**
     * Taken once from db, so all DAO calls use the database instance passed to the constructor.
     */
    private val tagItemDao: TagItemDao = db.tagItemDao()

    override fun getList(): List<TagItem> {
        return tagItemDao.getList()
    }

    override fun insert(tagItemList: List<TagItem>) {
        tagItemDao.insert(tagItemList)
    }

    override fun insert(vararg tagItems: TagItem) {
        tagItemDao.insert(*tagItems)
    }

    override fun getById(id: String): TagItem? {
        return tagItemDao.getById(id)
    }

    override fun update(tagItemList: List<TagItem>) {
        tagItemDao.update(tagItemList)
    }

    override fun update(vararg tagItems: TagItem) {
        tagItemDao.update(*tagItems)
    }

    override fun getByName(name: String): TagItem? {
        return tagItemDao.getByName(name)
    }

    override fun deleteByTagName(tagName: String) {
        return tagItemDao.deleteByTagName(tagName)
    }

    override fun deleteAll() {
        return tagItemDao.deleteAll()
    }

    override fun getListAsLiveData(): LiveData<List<TagItem>?> {
        return tagItemDao.getListAsLiveData()
    }

    override fun notifyChange() {
        TODO("not implemented")
    }

    /**
     * Uses the database's own transaction, so the writes made inside the Runnable commit together,
     * or roll back together if it throws.
     */
    override fun runInTransaction(runnable: Runnable) {
        return db.runInTransaction(runnable)
    }
}
