/*
 * Stores each user's tags in Firestore at user_data/{uid}/tags, one document per tag id. TagItem
 * becomes a document through asDocument and comes back through asTagItem. Writes report their
 * outcome only to the log. The LiveData read runs one query the first time it gains an observer
 * and posts either a success or an error response.
 */
package com.miretra.diary.data.repository.tag.remote

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.repository.mapper.asDocument
import com.miretra.diary.data.repository.mapper.asTagItem
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import garbenex.lib.log.logger.L
import garbenex.lib.network.FirebaseApiErrorResponse
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.utils.internal.NoTokenException
import java.util.concurrent.atomic.AtomicBoolean

class TagItemRemoteDataSourceImpl(
    private val fireStore: FirebaseFirestore
) : TagItemRemoteDataSource{

    companion object {
        const val COLLECTION_TAGS = "tags"
    }

    /**
     * This is the root collection, and every path below goes through the uid document to the tags
     * subcollection.
     */
    private val userDataCollection = fireStore.collection("user_data")

    override fun insert(uid: String, vararg tagItems: TagItem) {
        val dataCollection = userDataCollection.document(uid).collection(COLLECTION_TAGS)
        // Each tag gets its own set call, so one failed write leaves the others in place, unlike
        // the list overload.
        for (tagItem in tagItems) {
            // set replaces any existing document with the same tag id rather than merging into it.
            dataCollection.document(tagItem.id).set(tagItem.asDocument())
                .addOnSuccessListener { L.d("insert success") }
                .addOnFailureListener { L.d("insert failure : ${tagItem.id} : $it") }
        }
    }

    override fun insert(uid: String, tagItemList: List<TagItem>) {
        val dataCollection = userDataCollection.document(uid).collection(COLLECTION_TAGS)
        // Writes all tags in a single transaction
        fireStore.runTransaction { transaction ->
            for (tagItem in tagItemList) {
                transaction.set(dataCollection.document(tagItem.id), tagItem.asDocument())
            }
            // The transaction lambda must return a value, and no result is needed here, so it
            // returns null.
            null
        }
            .addOnSuccessListener { L.d("insert success") }
            .addOnFailureListener { L.d("insert failure : $it") }
    }

    override fun update(uid: String, vararg dayItems: TagItem) {
        TODO()
    }

    override fun update(uid: String, tagItemList: List<TagItem>) {
        TODO()
    }

    override fun notifyChange() {
        TODO("not implemented")
    }

    override fun runInTransaction(runnable: Runnable) {
        TODO("not implemented")
    }

    override fun deleteAll(uid: String) {
        TODO()
    }

    override fun getListAsLiveData(uid: String, key: Long): LiveData<FirebaseApiResponse<List<TagItem>>> {
        return object : LiveData<FirebaseApiResponse<List<TagItem>>>() {
            /**
             * Guards the query so it runs only on the first onActive, and later reactivations keep
             * the last posted value.
             */
            val started = AtomicBoolean(false)
            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    val queryToken: String = uid
                    L.d("token : $queryToken")
                    // An empty uid posts NoTokenException instead of querying a path with an empty
                    // document id.
                    if (queryToken.isEmpty()) {
                        postValue(FirebaseApiErrorResponse(NoTokenException()))
                        return
                    }
                    // Results are ordered by modifyDate and start strictly after key, so key 100
                    // skips a tag with modifyDate 100 and returns one with 150.
                    userDataCollection.document(queryToken).collection(COLLECTION_TAGS)
                        .orderBy("modifyDate", Query.Direction.ASCENDING)
                        .startAfter(key)
                        .get()
                        .addOnSuccessListener {
                            // Documents that asTagItem maps to null are dropped, so the list can
                            // be shorter than the snapshot.
                            postValue(FirebaseApiSuccessResponse(it.documents.mapNotNull { document -> document.asTagItem() }))
                        }
                        .addOnFailureListener {
                            postValue(FirebaseApiErrorResponse(it))
                        }

                }
            }
        }
    }

    override fun getList(uid: String): List<TagItem> {
        TODO()
    }
}
