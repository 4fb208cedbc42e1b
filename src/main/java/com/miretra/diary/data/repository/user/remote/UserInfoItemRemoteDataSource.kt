/*
 * Declares the remote contract for one user's info document, keyed by uid: a suspending write, a
 * delete, and a LiveData feed wrapped in FirebaseApiResponse.
 */
package com.miretra.diary.data.repository.user.remote

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.UserInfoItem
import garbenex.lib.network.FirebaseApiResponse

interface UserInfoItemRemoteDataSource {
    suspend fun insert(uid: String, userInfoItem: UserInfoItem)
    fun delete(uid: String)
    fun getUserInfoItemAsLiveData(uid: String): LiveData<FirebaseApiResponse<UserInfoItem?>>
}
