/*
 * Declares the Room queries on the SettingItem table, keyed by its _key column. Rows can be read
 * as a list or by key, once or as LiveData. Inserts replace any row with the same key, and rows
 * can be deleted by key or all at once.
 */
package garbenex.lib.settings.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import garbenex.lib.settings.db.entity.SettingItem

@Dao
interface SettingItemDao {

    /**
     * Room re-runs this query and emits the full list again whenever the table changes.
     */
    @Query("SELECT * from SettingItem ")
    fun getListAsLiveData(): LiveData<List<SettingItem>>

    @Query("SELECT * from SettingItem")
    fun getList(): List<SettingItem>

    /**
     * REPLACE means inserting an existing key overwrites its value instead of failing; the same
     * holds for the vararg and list overloads.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(settingItem: SettingItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg settingItem: SettingItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(settingItemList: List<SettingItem>)

    /**
     * Returns the whole row for the key, or null when no row has it.
     */
    @Query("SELECT * FROM SettingItem WHERE _key = :key")
    fun contains(key: String): SettingItem?

    @Query("DELETE FROM SettingItem WHERE _key=:key")
    fun deleteByKey(key: String)

    @Query("SELECT * from SettingItem WHERE _key=:key")
    fun get(key: String): SettingItem?

    @Query("SELECT * from SettingItem WHERE _key=:key")
    fun getAsLiveData(key: String): LiveData<SettingItem>

    @Query("DELETE FROM SettingItem")
    fun deleteAll()
}
