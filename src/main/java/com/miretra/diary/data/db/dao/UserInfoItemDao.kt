/*
 * Room access to the UserInfoItem table, used as a single stored row: reads return it or null,
 * insert replaces on key conflict, and delete clears every row.
 */
package com.miretra.diary.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.miretra.diary.data.db.entity.UserInfoItem

@Dao
interface UserInfoItemDao {
    /**
     * If several rows exist, Room hands back only the first row the query yields.
     */
    @Query("SELECT * from UserInfoItem")
    fun getUserInfoItemAsLiveData(): LiveData<UserInfoItem?>

    @Query("SELECT * from UserInfoItem")
    fun getUserInfo(): UserInfoItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userInfoItem: UserInfoItem)

    @Query("DELETE FROM UserInfoItem")
    fun delete()
}
