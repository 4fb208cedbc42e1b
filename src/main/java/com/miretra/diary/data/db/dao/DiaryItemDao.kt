/*
 * Room access to the DiaryItem table: paged, LiveData and plain reads, single-column updates keyed
 * by id, inserts and bulk deletes. Most flag updates also write modifyDate from the caller's
 * value, and the list reads filter on the isDeleted flag instead of removing rows.
 */
package com.miretra.diary.data.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.miretra.diary.data.db.entity.DiaryItem
import org.threeten.bp.LocalDateTime

@Dao
interface DiaryItemDao {
    /**
     * The paged source includes rows with isDeleted set, and breaks ties on the same date by id.
     */
    @Query("SELECT * from DiaryItem ORDER BY date DESC, id DESC")
    fun getListAsPaged(): DataSource.Factory<Int, DiaryItem>

    /**
     * Skips soft-deleted rows; entries sharing a date are ordered newest regDate first.
     */
    @Query("SELECT * from DiaryItem WHERE isDeleted=0 ORDER BY date DESC, regDate DESC")
    fun getListAsLiveData(): LiveData<List<DiaryItem>>

    @Query("SELECT * from DiaryItem WHERE isDeleted=0 ORDER BY date DESC, regDate DESC")
    fun getList(): List<DiaryItem>

    @Query("SELECT * from DiaryItem WHERE id=:id LIMIT 1")
    fun getByIdAsLiveData(id: String): LiveData<DiaryItem>

    @Query("SELECT * from DiaryItem WHERE id=:id LIMIT 1")
    fun getById(id: String): DiaryItem?

    @Query("UPDATE DiaryItem SET isUploading=:enable, modifyDate=:modifyDate  WHERE id = :id")
    fun updateUploading(id: String, enable: Boolean, modifyDate: LocalDateTime)

    @Query("UPDATE DiaryItem SET isFavorite=:enable, modifyDate=:modifyDate WHERE id = :id")
    fun updateFavorite(id: String, enable: Boolean, modifyDate: LocalDateTime)

    /**
     * Soft delete: the row stays and only the flag changes, so the isDeleted=0 reads hide it while
     * getById and the paged source still return it.
     */
    @Query("UPDATE DiaryItem SET isDeleted=:enable, modifyDate=:modifyDate  WHERE id = :id")
    fun updateDelete(id: String, enable: Boolean, modifyDate: LocalDateTime)

    /**
     * This is the only column update here that leaves modifyDate untouched.
     */
    @Query("UPDATE DiaryItem SET workId=:workId WHERE id = :id")
    fun updateWorkId(id: String, workId: String)

    @Query("UPDATE DiaryItem SET imagesUrl=:imagesUrl, modifyDate=:modifyDate WHERE id = :id")
    fun updateImages(id: String, imagesUrl: ArrayList<String>, modifyDate: LocalDateTime)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg medicineInfo: DiaryItem)

    /**
     * Matches rows by primary key; items with no existing row are skipped, not inserted.
     */
    @Update()
    fun update(vararg diaryItems: DiaryItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(medicineInfo: DiaryItem)

    /**
     * Returns the new rowId, or -1 when a row with the same primary key already exists and nothing
     * is written.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIfNotExists(medicineInfo: DiaryItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(medicineInfoList: List<DiaryItem>)

    @Update
    fun update(diaryItemList: List<DiaryItem>)

    @Delete
    fun delete(medicineInfo: DiaryItem)

    @Query("DELETE FROM DiaryItem")
    fun deleteAll()

    /**
     * Bounds are the raw Long values stored in the date column, half-open: a row at startDate is
     * deleted, one at endDate is kept.
     */
    @Query("DELETE FROM DiaryItem WHERE date >= :startDate AND date < :endDate")
    fun delete(startDate: Long, endDate: Long)
}
