/*
 * Room access to the TagItem table. The list reads hide rows with isDeleted set and put the
 * highest count first, while lookups by id or name return any matching row. Writes cover replace
 * or ignore inserts, updates, and hard deletes by entity, by name or of all rows.
 */
package com.miretra.diary.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.miretra.diary.data.db.entity.TagItem

@Dao
interface TagItemDao {
    @Query("SELECT * from TagItem WHERE isDeleted=0 ORDER BY count DESC")
    fun getListAsLiveData(): LiveData<List<TagItem>?>

    @Query("SELECT * from TagItem WHERE isDeleted=0 ORDER BY count DESC")
    fun getList(): List<TagItem>

    /**
     * Unlike the list reads, this lookup also returns soft-deleted tags.
     */
    @Query("SELECT * from TagItem WHERE id=:id")
    fun getById(id: String): TagItem?

    @Query("SELECT * from TagItem WHERE name=:name")
    fun getByName(name: String): TagItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg tagItem: TagItem)

    @Update()
    fun update(vararg tagItems: TagItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tagItem: TagItem)

    /**
     * Returns -1 when a tag with the same primary key exists, leaving it unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIfNotExists(tagItem: TagItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tagItemList: List<TagItem>)

    @Update
    fun update(tagItemList: List<TagItem>)

    @Delete
    fun delete(tagItem: TagItem)

    @Query("DELETE FROM TagItem")
    fun deleteAll()

    /**
     * Removes every row with this name, including ones already marked deleted.
     */
    @Query("DELETE FROM TagItem WHERE name == :tagName")
    fun deleteByTagName(tagName: String)
}
