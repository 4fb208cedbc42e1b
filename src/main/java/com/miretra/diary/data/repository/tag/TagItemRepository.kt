/*
 * Declares the repository contract for TagItem records: reads and writes by id or name, an
 * observable list, count changes by tag name, and a hook to run several calls in one transaction.
 */
package com.miretra.diary.data.repository.tag

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.TagItem

interface TagItemRepository {
    fun getList(): List<TagItem>
    fun insert(tagItemList: List<TagItem>)
    fun insert(vararg tagItems: TagItem)
    fun getById(id: String): TagItem?
    fun update(tagItemList: List<TagItem>)
    fun update(vararg tagItems: TagItem)
    fun getByName(name: String): TagItem?
    fun deleteByTagName(eventValue: String)
    fun deleteAll()
    fun getListAsLiveData(): LiveData<List<TagItem>?>
    fun increaseTagItem(tags: List<String>)
    fun decreaseTagItem(tags: List<String>)
    fun runInTransaction(runnable: Runnable)
}
