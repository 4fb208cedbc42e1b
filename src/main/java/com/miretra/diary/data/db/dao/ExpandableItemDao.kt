/*
 * Room access to the ExpandableItem table: read all rows unordered, insert replacing on key
 * conflict, delete one row by primary key, or clear the table.
 */
package com.miretra.diary.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.miretra.diary.data.db.entity.ExpandableItem

@Dao
interface ExpandableItemDao {
    @Query("SELECT * from ExpandableItem")
    fun getList(): MutableList<ExpandableItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(expandableItem: ExpandableItem)

    @Delete
    fun delete(expandableItem: ExpandableItem)

    @Query("DELETE FROM ExpandableItem")
    fun deleteAll()
}
