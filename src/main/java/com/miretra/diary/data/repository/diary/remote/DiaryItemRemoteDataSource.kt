/*
 * Declares the remote operations on diary items, each scoped to a user id passed as uid. Reads
 * come back either as plain values or as LiveData, and writes take either varargs or a list of
 * items. loadTop and loadTopAfter form a cursor chain, where the DocumentSnapshot returned with
 * one page is the key passed in for the next. PageKeyedDiaryItemDataSource relies on this chain.
 */
package com.miretra.diary.data.repository.diary.remote

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.DiaryItem
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.utils.resource.Resource
import org.threeten.bp.LocalDateTime
import java.util.ArrayList

/**
 * Main entry point for accessing diary list data.
 *
 * Diary list data is always fetched from the network.
 */

interface DiaryItemRemoteDataSource {

    fun runInTransaction(runnable: Runnable)

    fun notifyChange()

    fun getById(uid: String, id: String): DiaryItem?

    fun getByIdAsLiveData(
        uid: String, id: String
    ): LiveData<DiaryItem?>

    fun getList(uid: String): List<DiaryItem>

    fun getListAsLiveData(uid: String, key: Long): LiveData<FirebaseApiResponse<List<DiaryItem>>>

    /**
     * Returns up to limit items with two snapshots; the paging source uses the second element of
     * the Triple as the previous-page key and the third as the next-page key.
     */
    fun loadTop(
        uid: String,
        limit: Int
    ): LiveData<Resource<Triple<List<DiaryItem>, DocumentSnapshot, DocumentSnapshot>>>

    /**
     * key is the snapshot returned with the page before, and the Pair's second element is the key
     * for the following call.
     */
    fun loadTopAfter(
        uid: String,
        key: DocumentSnapshot,
        limit: Int
    ): LiveData<Resource<Pair<List<DiaryItem>, DocumentSnapshot>>>

    /**
     * The two overloads differ only in the cursor type, so a bare null cursor is ambiguous, and
     * callers must pass a typed null to pick Long? or DocumentSnapshot?.
     */
    fun getListPagingAsLiveData(
        uid: String,
        currentIndex: Long?,
        pageSize: Long
    ): LiveData<Resource<QuerySnapshot>>

    fun getListPagingAsLiveData(
        uid: String,
        currentIndex: DocumentSnapshot?,
        pageSize: Long
    ): LiveData<Resource<QuerySnapshot>>

    fun insert(uid: String, vararg diaryItems: DiaryItem)

    fun insert(uid: String, diaryItemList: List<DiaryItem>)

    fun update(uid: String, vararg diaryItems: DiaryItem)

    fun update(uid: String, diaryItemList: List<DiaryItem>)

    fun updateFavorite(uid: String, id: String, enable: Boolean, modifyDate: LocalDateTime)

    fun updateDelete(uid: String, id: String, enable: Boolean, modifyDate: LocalDateTime)

    fun updateImages(
        uid: String,
        id: String,
        imagesUrl: ArrayList<String>,
        modifyDate: LocalDateTime
    )

    fun deleteAll(uid: String)
}
