/*
 * Keeps diary items in a map keyed by id for tests: the vararg insert fills the map,
 * getListAsLiveDataWithRemote returns its current contents as a success Resource, and getData
 * hands the map to the test for direct checks. Every other member throws NotImplementedError, so a
 * test that reaches one of them fails. Items must be inserted before getListAsLiveDataWithRemote
 * is called, because the LiveData it returns is not updated afterwards.
 */
package com.miretra.diary.data.repository.diary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.db.entity.DiaryItem
import garbenex.lib.utils.resource.Resource
import org.threeten.bp.LocalDateTime

class DiaryItemRepositoryTestImpl() : DiaryItemRepository {
    /**
     * Keyed by DiaryItem.id, so inserting two items with the same id keeps only the later one.
     */
    private val itemsById = hashMapOf<String, DiaryItem>()

    /**
     * Returns the map itself, not a copy, so changes the test makes are seen by later calls.
     */
    fun getData(): HashMap<String, DiaryItem> {
        return itemsById
    }

    private val itemsLiveData = MutableLiveData<List<DiaryItem>>()

    override fun deleteAll() {
        throw NotImplementedError()
    }
    override fun updateInsertDiaryItem(diaryItem: DiaryItem, lastModifiedTime: Long) {
        throw NotImplementedError()
    }
    override fun getById(id: String): DiaryItem? {
        throw NotImplementedError()
    }
    override fun getByIdAsLiveData(id: String): LiveData<DiaryItem> {
        throw NotImplementedError()
    }

    override fun getList(): List<DiaryItem> {
        throw NotImplementedError()
    }

    override fun getListAsLiveData(): LiveData<List<DiaryItem>> {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun insert(vararg dayItemList: DiaryItem) {
        for (dayItem in dayItemList) {
            itemsById[dayItem.id] = dayItem
        }
    }

    override fun notifyChange() {
        throw NotImplementedError("An operation is not implemented: not iDayItempleDayItemented")
    }

    override fun runInTransaction(runnable: Runnable) {
        throw NotImplementedError("An operation is not implemented: not iDayItempleDayItemented")
    }

    override fun update(vararg diaryItem: DiaryItem) {
        throw NotImplementedError()
    }

    override fun getListAsLiveDataWithRemote(key: Long): LiveData<Resource<List<DiaryItem>>> {
        val returnData = MutableLiveData<Resource<List<DiaryItem>>>()
        // values.toList() copies the values at this moment, in HashMap iteration order rather than
        // insertion order; assigning value requires the main thread.
        returnData.value = Resource.success(itemsById.values.toList())
        return returnData
    }

    override fun update(diaryItems: List<DiaryItem>) {
        throw NotImplementedError()
    }

    override fun insert(diaryItems: List<DiaryItem>) {
        throw NotImplementedError()
    }

    override fun uploadLocalToRemote() {
        throw NotImplementedError()
    }

    override fun updateDelete(id: String, enable: Boolean, modifyDate: LocalDateTime) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun updateFavorite(id: String, enable: Boolean, modifyDate: LocalDateTime) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun insertInLocal(vararg diaryItems: DiaryItem) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun updateImages(
        id: String,
        imagesUrl: ArrayList<String>,
        modifyDate: LocalDateTime
    ) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun updateWorkId(id: String, workId: String) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

}
