/*
 * Declares the local store for diary entries, which callers can read once, observe through
 * LiveData or page through a DataSource.Factory, and change by insert, update, delete by date
 * range, clear, transaction or updates to one field of an entry by id.
 */
package com.miretra.diary.data.repository.diary.local

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.miretra.diary.data.db.entity.DiaryItem
import org.threeten.bp.LocalDateTime

interface DiaryItemLocalDataSource {

    fun getList(): List<DiaryItem>
    fun getById(id: String): DiaryItem?
    fun getListAsLiveData(): LiveData<List<DiaryItem>>
    fun getByIdAsLiveData(id: String): LiveData<DiaryItem>
    fun getListAsPaged(): DataSource.Factory<Int, DiaryItem>

    fun insert(vararg dayItem: DiaryItem)
    fun insert(dayItemList: List<DiaryItem>)

    fun update(vararg dayItem: DiaryItem)
    fun update(dayItemList: List<DiaryItem>)

    /**
     * The two Long values bound the range of entries to remove; the implementation passes them
     * straight to the DAO.
     */
    fun delete(startDate: Long, endDate: Long)
    fun deleteAll()

    /**
     * Lets a caller group several of the calls above into one database transaction.
     */
    fun runInTransaction(runnable: Runnable)
    fun notifyChange()

    fun updateDelete(id: String, enable: Boolean, modifyDate: LocalDateTime)
    fun updateFavorite(id: String, enable: Boolean, modifyDate: LocalDateTime)
    fun updateUploading(id: String, enable: Boolean, modifyDate: LocalDateTime)
    fun updateWorkId(id: String, workId: String)
    /**
     * The implementation stores the whole list as one joined string, not one value per URL.
     */
    fun updateImages(id: String, imagesUrl: ArrayList<String>, modifyDate: LocalDateTime)

}
