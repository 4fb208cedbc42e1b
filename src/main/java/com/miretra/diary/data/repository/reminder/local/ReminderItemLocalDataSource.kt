/*
 * Defines the local storage operations that the reminder repository delegates to, mirroring the
 * repository's methods one for one.
 */
package com.miretra.diary.data.repository.reminder.local

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.ReminderItem

/**
 * This interface needs to be implemented to perform any local operations
 */
interface ReminderItemLocalDataSource {
    /**
     * This overload is chosen over the vararg insert when exactly one item is passed; the vararg
     * and list forms return nothing.
     */
    fun insert(item: ReminderItem): Long
    fun update(vararg items: ReminderItem)
    fun insert(vararg items: ReminderItem)
    fun delete(measuredItem: ReminderItem)
    fun deleteAll()
    fun deleteById(id: Long)
    fun getById(id: Long): ReminderItem?
    fun getByReminderType(reminderType: Int): List<ReminderItem>
    fun getLastData(): ReminderItem?
    fun getList(): List<ReminderItem>
    fun getListAsLiveData(): LiveData<List<ReminderItem>>
    fun update(itemList: List<ReminderItem>)
    fun insert(itemList: List<ReminderItem>)
}
