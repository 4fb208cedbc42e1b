/*
 * Implements local reminder storage by fetching the ReminderItemDao once at construction and
 * forwarding each call to it unchanged. Null results, empty lists and exceptions come straight
 * from the DAO.
 */
package com.miretra.diary.data.repository.reminder.local

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.dao.ReminderItemDao
import com.miretra.diary.data.db.entity.ReminderItem

/**
 * local data
 */
class ReminderItemLocalDataSourceImpl(
    db: AppDatabase
) : ReminderItemLocalDataSource {

    /**
     * Fetched a single time when the object is built, so every method reuses the same DAO instance
     * for the database passed in.
     */
    private val reminderItemDao: ReminderItemDao = db.reminderItemDao()

    override fun insert(measuredItems: ReminderItem): Long = reminderItemDao.insert(measuredItems)
    /**
     * The block body makes this method return Unit whatever the DAO method's own return type is.
     */
    override fun update(vararg gameItems: ReminderItem) {
        reminderItemDao.update(*gameItems)
    }

    override fun insert(vararg measuredItems: ReminderItem) {
        reminderItemDao.insert(*measuredItems)
    }

    override fun delete(measuredItem: ReminderItem) = reminderItemDao.delete(measuredItem)
    override fun deleteAll() = reminderItemDao.deleteAll()
    override fun deleteById(id: Long) = reminderItemDao.deleteById(id)
    override fun getById(id: Long): ReminderItem? = reminderItemDao.getById(id)
    override fun getByReminderType(reminderType: Int): List<ReminderItem> = reminderItemDao.getByReminderType(reminderType)
    override fun getLastData(): ReminderItem? = reminderItemDao.getLastData()
    override fun getList(): List<ReminderItem> = reminderItemDao.getList()
    override fun getListAsLiveData(): LiveData<List<ReminderItem>> = reminderItemDao.getListAsLiveData()
    /**
     * The list forms hand the whole list to the DAO in one call instead of looping item by item.
     */
    override fun update(gameItemList: List<ReminderItem>) = reminderItemDao.update(gameItemList)
    override fun insert(gameItemList: List<ReminderItem>) = reminderItemDao.insert(gameItemList)

}
