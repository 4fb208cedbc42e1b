/*
 * Implements the reminder repository by passing every call unchanged to the
 * ReminderItemLocalDataSource given to the constructor. It adds no caching, checks or mapping, so
 * results, nulls and failures are those of the data source.
 */
package com.miretra.diary.data.repository.reminder

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.repository.reminder.local.ReminderItemLocalDataSource

/**
 * Repository
 */
class ReminderItemRepositoryImpl(
    private val reminderItemLocalDataSource: ReminderItemLocalDataSource
) : ReminderItemRepository {

    override fun insert(item: ReminderItem): Long = reminderItemLocalDataSource.insert(item)
    /**
     * The spread operator re-expands the vararg array, so the data source receives the items as
     * separate arguments rather than as one array.
     */
    override fun update(vararg items: ReminderItem) = reminderItemLocalDataSource.update(*items)
    override fun insert(vararg items: ReminderItem) = reminderItemLocalDataSource.insert(*items)
    override fun delete(measuredItem: ReminderItem) = reminderItemLocalDataSource.delete(measuredItem)
    override fun deleteAll() = reminderItemLocalDataSource.deleteAll()
    override fun deleteById(id: Long) = reminderItemLocalDataSource.deleteById(id)
    override fun getById(id: Long): ReminderItem? = reminderItemLocalDataSource.getById(id)
    override fun getByReminderType(reminderType: Int): List<ReminderItem> = reminderItemLocalDataSource.getByReminderType(reminderType)
    override fun getLastData(): ReminderItem? = reminderItemLocalDataSource.getLastData()
    override fun getList(): List<ReminderItem> = reminderItemLocalDataSource.getList()
    /**
     * Returns the data source's LiveData as it is; callers observe it rather than calling getList
     * again.
     */
    override fun getListAsLiveData(): LiveData<List<ReminderItem>> = reminderItemLocalDataSource.getListAsLiveData()
    override fun update(itemList: List<ReminderItem>) = reminderItemLocalDataSource.update(itemList)
    override fun insert(itemList: List<ReminderItem>) = reminderItemLocalDataSource.insert(itemList)

}
