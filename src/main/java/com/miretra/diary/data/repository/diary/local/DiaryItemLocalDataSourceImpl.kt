/*
 * Implements the diary local store on AppDatabase, forwarding almost every call unchanged to the
 * DiaryItemDao taken from that database. runInTransaction goes to the database itself, not to the
 * DAO. updateImages is the one method that changes its input before the DAO sees it: it joins the
 * URL list into one comma-separated string.
 */
package com.miretra.diary.data.repository.diary.local

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.dao.DiaryItemDao
import com.miretra.diary.data.db.entity.DiaryItem
import garbenex.lib.log.logger.L
import org.threeten.bp.LocalDateTime

class DiaryItemLocalDataSourceImpl(
    val db: AppDatabase
) : DiaryItemLocalDataSource {

    /**
     * Looked up once when the object is built, then reused by every DAO-backed method below.
     */
    private val diaryItemDao: DiaryItemDao = db.diaryItemDao()

    override fun getList(): List<DiaryItem> {
        return diaryItemDao.getList()
    }

    override fun getById(id: String): DiaryItem? {
        return diaryItemDao.getById(id)
    }

    override fun getListAsLiveData(): LiveData<List<DiaryItem>> {
        return diaryItemDao.getListAsLiveData()
    }

    override fun getByIdAsLiveData(id: String): LiveData<DiaryItem> {
        return diaryItemDao.getByIdAsLiveData(id)
    }

    override fun getListAsPaged(): DataSource.Factory<Int, DiaryItem> {
        return diaryItemDao.getListAsPaged()
    }

    /**
     * The spread operator passes the vararg array on as separate arguments to the DAO's own vararg
     * insert.
     */
    override fun insert(vararg dayItems: DiaryItem) {
        diaryItemDao.insert(*dayItems)
    }

    override fun insert(dayItemList: List<DiaryItem>) {
        diaryItemDao.insert(dayItemList)
    }

    override fun update(vararg dayItems: DiaryItem) {
        diaryItemDao.update(*dayItems)
    }

    override fun update(dayItemList: List<DiaryItem>) {
        diaryItemDao.update(dayItemList)
    }

    override fun delete(startDate: Long, endDate: Long) {
        diaryItemDao.delete(startDate, endDate)
    }

    override fun deleteAll() {
        diaryItemDao.deleteAll()
    }

    /**
     * The DAO calls made inside the runnable through this class run within this one database
     * transaction.
     */
    override fun runInTransaction(runnable: Runnable) {
        db.runInTransaction(runnable)
    }

    override fun notifyChange() {
        TODO("not implemented")
    }

    override fun updateDelete(id: String, enable: Boolean, modifyDate: LocalDateTime) {
        diaryItemDao.updateDelete(id, enable, modifyDate)
    }

    override fun updateFavorite(id: String, enable: Boolean, modifyDate: LocalDateTime) {
        diaryItemDao.updateFavorite(id, enable, modifyDate)
    }

    override fun updateUploading(id: String, enable: Boolean, modifyDate: LocalDateTime) {
        diaryItemDao.updateUploading(id, enable, modifyDate)
    }

    override fun updateWorkId(id: String, workId: String) {
        diaryItemDao.updateWorkId(id, workId)
    }

    /**
     * For ["a","b","c"] reduce builds "a,b" and then "a,b,c". An empty list takes the first branch
     * and yields "", which also keeps reduce from running on an empty collection, where it would
     * throw.
     */
    override fun updateImages(id: String, imagesUrl: ArrayList<String>, modifyDate: LocalDateTime) {

        // Images are stored as a single comma-separated entry
        val elements = if (imagesUrl.isNullOrEmpty())
            ""
        else
            imagesUrl.reduce { acc, s -> acc + "," + s }

        L.d("elements : $elements")

        // The DAO still receives a list, but with exactly one element: ["a,b,c"] in the example
        // above, or [""] for no images.
        val imagesyUrl = arrayListOf(elements)

        diaryItemDao.updateImages(id, imagesUrl = imagesyUrl, modifyDate = modifyDate)
    }

}
