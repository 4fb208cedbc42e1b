/*
 * Declares reminder storage operations: inserts and updates in single, vararg and list forms,
 * deletes, lookups, and a list that can be observed.
 */
package com.miretra.diary.data.repository.reminder

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.ReminderItem

interface ReminderItemRepository {

    /**
     * A call with exactly one argument resolves to this overload rather than the vararg one, so
     * only this form returns a Long.
     */
    fun insert(item: ReminderItem): Long
    fun update(vararg items: ReminderItem)
    fun insert(vararg items: ReminderItem)
    fun delete(item: ReminderItem)
    fun deleteAll()
    fun deleteById(eventValue: Long)
    fun getById(id: Long): ReminderItem?
    fun getByReminderType(reminderType: Int): List<ReminderItem>
    fun getLastData(): ReminderItem?
    fun getList(): List<ReminderItem>
    fun getListAsLiveData(): LiveData<List<ReminderItem>>
    fun update(itemList: List<ReminderItem>)
    fun insert(itemList: List<ReminderItem>)
}
