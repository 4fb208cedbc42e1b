/*
 * Implements the tag repository by passing most calls straight to the local data source, adding
 * logic only where counts change. The list insert, increaseTagItem and decreaseTagItem each read
 * the stored tag by name and then write back a record that carries its id and an adjusted count.
 * None of them opens a transaction itself. runInTransaction hands a Runnable to the data source
 * for that.
 */
package com.miretra.diary.data.repository.tag

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSource
import kotlin.math.max

class TagItemRepositoryImpl(
    private val tagItemLocalDataSource: TagItemLocalDataSource
) : TagItemRepository {

    override fun getList(): List<TagItem> {
        return tagItemLocalDataSource.getList()
    }

    /**
     * Duplicates are removed by equals first, so one call counts a tag once. For a name already
     * stored, the item takes the stored id and the stored count plus one, so stored 3 becomes 4.
     * Names not yet stored are inserted with whatever id and count the item already has.
     */
    override fun insert(tagItemList: List<TagItem>) {
        tagItemList.distinct().forEach {
            val tagName = it.name
            tagItemLocalDataSource.getByName(tagName)?.let { originTagItem ->
                it.id = originTagItem.id
                it.count = originTagItem.count + 1
            }
            tagItemLocalDataSource.insert(it)
        }
    }

    override fun insert(vararg tagItems: TagItem) {
        tagItemLocalDataSource.insert(*tagItems)
    }

    override fun getById(id: String): TagItem? {
        return tagItemLocalDataSource.getById(id)
    }

    override fun update(tagItemList: List<TagItem>) {
        tagItemLocalDataSource.update(tagItemList)
    }

    override fun update(vararg tagItems: TagItem) {
        tagItemLocalDataSource.update(*tagItems)
    }

    override fun getByName(name: String): TagItem? {
        return tagItemLocalDataSource.getByName(name)
    }

    override fun deleteByTagName(eventValue: String) {
        tagItemLocalDataSource.deleteByTagName(eventValue)
    }

    override fun deleteAll() {
        tagItemLocalDataSource.deleteAll()
    }

    override fun getListAsLiveData(): LiveData<List<TagItem>?> {
        return tagItemLocalDataSource.getListAsLiveData()
    }

    override fun increaseTagItem(tags: List<String>) {
        tags.distinct().forEach {
            val originTagItem = tagItemLocalDataSource.getByName(it)
            // A fresh TagItem built from the name supplies the defaults. When the name is already
            // stored, its createdTime and id are kept and its count is raised by one, so 2 becomes
            // 3.
            val newTagItem = TagItem(it).apply {
                originTagItem?.let { originTag -> createdTime = originTag.createdTime }
                originTagItem?.let { originTag -> id = originTag.id }
                originTagItem?.let { originTag -> count = originTag.count + 1 }
            }
            // The deleted flag follows the count. A new name gets the flag implied by TagItem's
            // default count, and a stored tag raised from 0 to 1 is no longer deleted.
            newTagItem.isDeleted = newTagItem.count == 0L
            tagItemLocalDataSource.insert(newTagItem)
        }
    }

    /**
     * Names with no stored tag are skipped. For a stored tag the count drops by one but never
     * below zero, so 1 becomes 0 and 0 stays 0. Reaching zero marks the tag deleted; the row is
     * updated, not removed.
     */
    override fun decreaseTagItem(tags: List<String>) {
        tags.distinct().forEach {
            val originTagItem = tagItemLocalDataSource.getByName(it)
            originTagItem?.let { originTag ->
                originTag.count = max(0L, (originTag.count - 1L))
                originTag.id = originTag.id
                originTag.isDeleted = originTag.count == 0L
                originTag.createdTime = originTag.createdTime
                tagItemLocalDataSource.update(originTag)
            }
        }
    }

    /**
     * Forwards to the data source, which runs the Runnable through the database's transaction.
     */
    override fun runInTransaction(runnable: Runnable) {
        return tagItemLocalDataSource.runInTransaction(runnable)
    }
}
