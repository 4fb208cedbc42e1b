/*
 * Room access to the ReminderItem table, keyed by the _id column. Reads come as LiveData ordered
 * newest createdTime first, or as plain unordered lists, single rows or filters by reminderType.
 * Inserts replace on key conflict unless the IGNORE variant is used, and rows can be removed by
 * entity, by id or all at once.
 */
package com.miretra.diary.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.miretra.diary.data.db.entity.ReminderItem

@Dao
interface ReminderItemDao {
    @Query("SELECT * from ReminderItem ORDER BY createdTime DESC")
    fun getListAsLiveData(): LiveData<List<ReminderItem>>

    /**
     * Unlike the LiveData read, this list has no ordering.
     */
    @Query("SELECT * from ReminderItem")
    fun getList(): MutableList<ReminderItem>

    @Query("SELECT * from ReminderItem WHERE _id=:id")
    fun getById(id: Long): ReminderItem?

    @Query("SELECT * from ReminderItem WHERE reminderType=:reminderType")
    fun getByReminderType(reminderType: Int): MutableList<ReminderItem>

    /**
     * Returns the reminder with the greatest createdTime, or null when the table is empty.
     */
    @Query("SELECT * from ReminderItem ORDER BY createdTime DESC LIMIT 1")
    fun getLastData(): ReminderItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg reminderItem: ReminderItem)

    /**
     * Returns the rowId of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reminderItem: ReminderItem): Long

    /**
     * Returns -1 when the primary key already exists; the stored row is left as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIfNotExists(reminderItem: ReminderItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(reminderItemList: List<ReminderItem>)

    @Update
    fun update(vararg reminderItems: ReminderItem)

    @Update
    fun update(reminderItemList: List<ReminderItem>)

    @Delete
    fun delete(reminderItem: ReminderItem)

    @Query("DELETE FROM ReminderItem")
    fun deleteAll()

    /**
     * Deletes by id alone, so the caller needs no loaded entity, unlike delete(reminderItem).
     */
    @Query("DELETE from ReminderItem WHERE _id = :id")
    fun deleteById(id: Long)
}
