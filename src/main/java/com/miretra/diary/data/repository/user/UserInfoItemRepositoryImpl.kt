/*
 * Keeps the user profile in a local store and mirrors writes to a remote store for the signed-in
 * Firebase user. Plain reads come straight from the local store. The remote-backed read gives
 * FirebaseNetworkBoundResource the local LiveData, a remote fetch and a save step, and returns its
 * Resource output. Inserts and deletes hit the local store first and reach the remote only when a
 * user is signed in.
 */
package com.miretra.diary.data.repository.user

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.UserInfoItem
import com.miretra.diary.data.repository.user.local.UserInfoItemLocalDataSource
import com.miretra.diary.data.repository.user.remote.UserInfoItemRemoteDataSource
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.network.FirebaseNetworkBoundResource
import garbenex.lib.utils.AppExecutors
import garbenex.lib.utils.resource.Resource

class UserInfoItemRepositoryImpl(
    private val userInfoItemLocalDataSource: UserInfoItemLocalDataSource,
    private val userInfoItemRemoteDataSource: UserInfoItemRemoteDataSource,
    private val auth: FirebaseAuth,
    private val appExecutors: AppExecutors
) : UserInfoItemRepository {

    override fun getUserInfoItem(): UserInfoItem? {
        return userInfoItemLocalDataSource.getUserInfoItem()
    }

    override fun getUserInfoItemAsLiveData(): LiveData<UserInfoItem?> {
        return userInfoItemLocalDataSource.getUserInfoItemAsLiveData()
    }

    override fun getUserInfoItemAsLiveDataWithRemote(): LiveData<Resource<UserInfoItem?>> {
        return object : FirebaseNetworkBoundResource<UserInfoItem?, UserInfoItem?>(appExecutors) {
            override fun saveCallResult(item: UserInfoItem?) {
                // A null remote result is not saved, so the local copy stays as it was.
                item?.let { userInfoItemLocalDataSource.insert(it) }
            }

            override fun shouldFetch(data: UserInfoItem?): Boolean {
                // Fetching depends only on sign-in, not on whether local data already exists.
                return auth.currentUser != null
            }

            override fun loadFromDb(): LiveData<UserInfoItem?> {
                return userInfoItemLocalDataSource.getUserInfoItemAsLiveData()
            }

            override fun createCall(): LiveData<FirebaseApiResponse<UserInfoItem?>> {
                // With no user the uid is empty, and shouldFetch returns false in that same case.
                val uid = auth.currentUser?.uid ?: ""
                return userInfoItemRemoteDataSource.getUserInfoItemAsLiveData(uid)
            }

            override fun processResponse(response: FirebaseApiSuccessResponse<UserInfoItem?>): UserInfoItem? {
                return response.body
            }
        }.asLiveData()
    }

    override suspend fun insert(userInfoItem: UserInfoItem) {
        userInfoItemLocalDataSource.insert(userInfoItem)
        // When signed out, the profile is saved only locally.
        auth.currentUser?.let { userInfoItemRemoteDataSource.insert(it.uid, userInfoItem) }
    }

    override fun delete() {
        // delete from local DB
        userInfoItemLocalDataSource.delete()

        // delete from remote DB
        auth.currentUser?.let { userInfoItemRemoteDataSource.delete(it.uid) }
    }
}
