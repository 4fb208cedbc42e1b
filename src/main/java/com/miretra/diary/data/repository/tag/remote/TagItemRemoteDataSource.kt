/*
 * Declares the per-user remote tag store: single and bulk writes keyed by uid, a keyed LiveData
 * query wrapped in FirebaseApiResponse, a direct list read and transaction hooks.
 */
package com.miretra.diary.data.repository.tag.remote

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.TagItem
import garbenex.lib.network.FirebaseApiResponse

interface TagItemRemoteDataSource {
    fun insert(uid: String, vararg tagItem: TagItem)

    fun insert(uid: String, tagItemList: List<TagItem>)

    fun update(uid: String, vararg tagItem: TagItem)

    fun update(uid: String, tagItemList: List<TagItem>)

    fun notifyChange()

    fun runInTransaction(runnable: Runnable)

    fun deleteAll(uid: String)

    fun getListAsLiveData(uid: String, key: Long): LiveData<FirebaseApiResponse<List<TagItem>>>

    fun getList(uid: String): List<TagItem>
}
