/*
 * Implements the local user info contract by forwarding each call to the DAO that is taken from
 * the database once, at construction. It adds no caching, threading or mapping, so results for a
 * missing row come straight from the DAO.
 */
package com.miretra.diary.data.repository.user.local

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.AppDatabase
import com.miretra.diary.data.db.dao.UserInfoItemDao
import com.miretra.diary.data.db.entity.UserInfoItem

class UserInfoItemLocalDataSourceImpl(
    val db: AppDatabase
) : UserInfoItemLocalDataSource {

    private val userInfoItemDao: UserInfoItemDao = db.userInfoItemDao()

    override fun insert(userInfoItem: UserInfoItem) {
        userInfoItemDao.insert(userInfoItem)
    }

    override fun getUserInfoItem(): UserInfoItem? {
        return userInfoItemDao.getUserInfo()
    }

    override fun getUserInfoItemAsLiveData(): LiveData<UserInfoItem?> {
        return userInfoItemDao.getUserInfoItemAsLiveData()
    }

    override fun delete() {
        userInfoItemDao.delete()
    }

}
