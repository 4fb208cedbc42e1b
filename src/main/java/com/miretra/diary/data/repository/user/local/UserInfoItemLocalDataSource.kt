/*
 * Declares the local storage contract for one user info record: insert it, read it once or as
 * LiveData, and delete it.
 */
package com.miretra.diary.data.repository.user.local

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.UserInfoItem

interface UserInfoItemLocalDataSource {
    fun insert(userInfoItem: UserInfoItem)
    fun getUserInfoItem(): UserInfoItem?
    fun getUserInfoItemAsLiveData(): LiveData<UserInfoItem?>
    fun delete()
}
