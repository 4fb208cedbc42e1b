/*
 * Declares the user profile repository: local reads as a value or LiveData, a remote-backed
 * Resource stream, a suspending insert and a delete.
 */
package com.miretra.diary.data.repository.user

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.UserInfoItem
import garbenex.lib.utils.resource.Resource

interface UserInfoItemRepository {
    fun getUserInfoItem(): UserInfoItem?

    fun getUserInfoItemAsLiveData(): LiveData<UserInfoItem?>

    fun getUserInfoItemAsLiveDataWithRemote(): LiveData<Resource<UserInfoItem?>>

    suspend fun insert(userInfoItem: UserInfoItem)

    fun delete()
}
