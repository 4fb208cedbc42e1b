/*
 * Declares the storage-facing tag operations that the repository delegates to. It mirrors the
 * repository's plain reads, writes and transaction hook, without count changes, and adds
 * notifyChange.
 */
package com.miretra.diary.data.repository.tag.local

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.TagItem

interface TagItemLocalDataSource {
    fun getList(): List<TagItem>
    fun insert(tagItemList: List<TagItem>)
    fun insert(vararg tagItems: TagItem)
    fun getById(id: String): TagItem?
    fun update(tagItemList: List<TagItem>)
    fun update(vararg tagItems: TagItem)
    fun getByName(name: String): TagItem?
    fun deleteByTagName(tagName: String)
    fun deleteAll()
    fun getListAsLiveData(): LiveData<List<TagItem>?>
    fun notifyChange()
    fun runInTransaction(runnable: Runnable)
}
