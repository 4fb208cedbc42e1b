/*
 * Declares the diary-entry operations: local reads as values or LiveData, writes that may also
 * reach the remote store, per-field updates stamped with a modify time, and a list LiveData
 * refreshed from remote. DiaryItemRepositoryImpl and DiaryItemRepositoryTestImpl implement it.
 */
package com.miretra.diary.data.repository.diary

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.DiaryItem
import garbenex.lib.utils.resource.Resource
import org.threeten.bp.LocalDateTime

interface DiaryItemRepository {

	fun deleteAll()
	fun getById(id: String): DiaryItem?
	fun getByIdAsLiveData(id: String): LiveData<DiaryItem>
	fun getList(): List<DiaryItem>
	fun getListAsLiveData(): LiveData<List<DiaryItem>>
	/**
	 * key defaults to 0; DiaryItemRepositoryImpl passes it unchanged to the remote list query.
	 */
	fun getListAsLiveDataWithRemote(key: Long = 0): LiveData<Resource<List<DiaryItem>>>
	fun insert(vararg diaryItems: DiaryItem)
	fun insertInLocal(vararg diaryItems: DiaryItem)
	fun insert(dayItemList: List<DiaryItem>)
	fun notifyChange()
	fun runInTransaction(runnable: Runnable)
	fun update(vararg diaryItems: DiaryItem)
	fun update(dayItemList: List<DiaryItem>)
	fun updateDelete(id: String, enable: Boolean, modifyDate: LocalDateTime)
	fun updateFavorite(id: String, enable: Boolean, modifyDate: LocalDateTime)
	fun updateImages(id: String, imagesUrl: ArrayList<String>, modifyDate: LocalDateTime)
	fun updateWorkId(id: String, workId: String)
	fun uploadLocalToRemote()
	fun updateInsertDiaryItem(diaryItem: DiaryItem, lastModifiedTime: Long)
}
