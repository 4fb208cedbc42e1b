/*
 * Reads and writes one user's diary entries in Firestore under user_data/{uid}/diary. Each query
 * is wrapped in an anonymous LiveData that starts its request only when it first gains an
 * observer, and an AtomicBoolean keeps later activations from firing it again. The paging reads
 * order by date, newest first, and return either the last snapshot or the raw QuerySnapshot so the
 * caller can pass a cursor to the next call. getListAsLiveData instead keeps a live listener
 * ordered by modifyDate and removes it when it loses observers. Writes are fire-and-forget: insert
 * uses per-item sets or one transaction, the update methods patch fields together with modifyDate,
 * and failures are only logged.
 */
package com.miretra.diary.data.repository.diary.remote

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.mapper.asDiaryItem
import com.miretra.diary.data.repository.mapper.asDocument
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import garbenex.lib.log.logger.L
import garbenex.lib.network.FirebaseApiErrorResponse
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.utils.internal.NoTokenException
import garbenex.lib.utils.resource.Resource
import java.util.concurrent.atomic.AtomicBoolean
import org.threeten.bp.LocalDateTime

/**
 * Wraps the given Firestore instance; every path below is built from it, and the list insert also
 * uses it to run a transaction.
 */
class DiaryItemRemoteDataSourceImpl(private val firestore: FirebaseFirestore) :
    DiaryItemRemoteDataSource {

    /**
     * Root of per-user data; each method descends into document(uid) and then the diary
     * subcollection, so uid picks whose entries are touched.
     */
    private val userDataCollection = firestore.collection("user_data")

    /**
     * Fetches the next page after the cursor key, newest date first. startAfter excludes key
     * itself, so passing the previous page's last snapshot gives the following limit documents
     * with no overlap.
     */
    override fun loadTopAfter(
        uid: String,
        key: DocumentSnapshot,
        limit: Int,
    ): LiveData<Resource<Pair<List<DiaryItem>, DocumentSnapshot>>> {

        L.d("loadTopAfter")
        return object: LiveData<Resource<Pair<List<DiaryItem>, DocumentSnapshot>>>() {

            // Per-instance guard: the query runs on the first onActive only, and nothing resets
            // it, so later observers see the cached value rather than a new request.
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // compareAndSet flips false to true exactly once, so two activations cannot both
                // start the query.
                if (started.compareAndSet(false, true)) {
                    userDataCollection
                        .document(uid)
                        .collection(COLLECTION_DIARY)
                        .orderBy("date", Query.Direction.DESCENDING)
                        .startAfter(key)
                        .limit(limit.toLong())
                        .get()
                        .addOnSuccessListener {
                            L.d("Success")
                            loadTopPagingSuccessCallback(it)
                        }
                        .addOnFailureListener {
                            L.d("failure : $it")
                            failureCallback(it)
                        }
                }
            }

            // The value is assigned directly, which LiveData permits only on the main thread;
            // Firestore task listeners run there by default.
            private fun failureCallback(e: Exception?) {
                L.e(e)
                value = Resource.error(e)
            }

            private fun loadTopPagingSuccessCallback(querySnapshot: QuerySnapshot) {
                L.d("Success")
                // An empty page is reported as success with a null Pair rather than as an error,
                // so callers must treat null data as the end of the list.
                if(querySnapshot.documents.size > 0) {
                    L.d("${querySnapshot.documents.size}")
                    // The second element is the last raw snapshot, the cursor for the next
                    // loadTopAfter call; with limit 10 and 4 results it is documents[3].
                    // mapNotNull drops documents asDiaryItem cannot map, so the list may be
                    // shorter than the page while the cursor still points at the final document.
                    value = Resource.success(Pair(querySnapshot.documents.mapNotNull { it.asDiaryItem() }, querySnapshot.documents[querySnapshot.size() - 1]))


                }else {
                    L.d("else")
                    value = Resource.success(null)
                }
            }
        }

    }

    /**
     * First-page variant of loadTopAfter: the Triple carries the mapped items plus the first and
     * last snapshots of the page, and an empty result is likewise success(null).
     */
    @Deprecated("unused")
    override fun loadTop(
        uid: String,
        limit: Int
    ): LiveData<Resource<Triple<List<DiaryItem>, DocumentSnapshot, DocumentSnapshot>>> {

        L.d("loadTop")
        return object: LiveData<Resource<Triple<List<DiaryItem>, DocumentSnapshot, DocumentSnapshot>>>() {

            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    L.d("Loading")
                    userDataCollection
                        .document(uid)
                        .collection(COLLECTION_DIARY)
                        .orderBy("date", Query.Direction.DESCENDING)
                        .limit(limit.toLong())
                        .get()
                        .addOnSuccessListener {
                            loadTopPagingSuccessCallback(it)
                        }
                        .addOnFailureListener {
                            L.d("failure : $it")
                            failureCallback(it)
                        }
                }
            }

            private fun failureCallback(e: Exception?) {
                value = Resource.error(e)
            }

            private fun loadTopPagingSuccessCallback(querySnapshot: QuerySnapshot) {
                L.d("Success")
                if(querySnapshot.documents.size > 0) {
                    L.d("${querySnapshot.documents.size}")
                    value = Resource.success(
                        Triple(
                        querySnapshot.documents.mapNotNull { it.asDiaryItem() },
                        querySnapshot.documents[0],
                        querySnapshot.documents[querySnapshot.size() - 1]
                    ))
                }else {
                    L.d("else")
                    value = Resource.success(null)
                }
            }
        }

    }


    /**
     * Issues one independent set per item, keyed by item.id, so each write overwrites that
     * document whole; some items can succeed while others fail, and both outcomes are only logged.
     */
    override fun insert(uid: String, vararg diaryItems: DiaryItem) {
        val ref = userDataCollection.document(uid)
            .collection(COLLECTION_DIARY)

        diaryItems.forEach { item ->

            ref.document(item.id)
                .set(item.asDocument())
                .addOnSuccessListener {
                    L.d("세팅완료")
                }
                .addOnFailureListener {
                    L.d("세팅실패 : $it")
                }
        }
    }

    /**
     * Unlike the vararg overload, the sets here commit all together or not at all; an empty list
     * runs a transaction with no writes.
     */
    override fun insert(uid: String, diaryItemList: List<DiaryItem>) {
        val docRef = userDataCollection.document(uid)
            .collection(COLLECTION_DIARY)

        // write every item in a single transaction
        firestore.runTransaction { transaction ->
            diaryItemList.forEach { item ->
                transaction.set(docRef.document(item.id), item.asDocument())
            }
        }
            .addOnSuccessListener {
                L.d("return $it")
            }.addOnFailureListener { e ->
                L.e(e)
            }


    }

    override fun update(uid: String, vararg diaryItems: DiaryItem) {
        TODO()
    }

    override fun update(uid: String, diaryItemList: List<DiaryItem>) {
        TODO()
    }

    override fun deleteAll(uid: String) {
        TODO()
    }

    override fun getList(uid: String): List<DiaryItem> {
        TODO()
    }

    /**
     * Pages by date descending and returns the whole QuerySnapshot, so the caller maps documents
     * and takes the last one as the next currentIndex.
     */
    override fun getListPagingAsLiveData(
        uid: String,
        currentIndex: DocumentSnapshot?,
        pageSize: Long,
    ): LiveData<Resource<QuerySnapshot>> {

        L.d("currentIndex : $currentIndex")
        return object : LiveData<Resource<QuerySnapshot>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()

                if (started.compareAndSet(false, true)) {
                    // Loading is posted before the query starts, so observers see loading, then
                    // success or error; postValue is used throughout, so these may be delivered
                    // later on the main thread.
                    postValue(Resource.loading())

                    // continue after the given snapshot, otherwise start from the top
                    currentIndex?.let {
                        userDataCollection
                            .document(uid)
                            .collection(COLLECTION_DIARY)
                            .orderBy("date", Query.Direction.DESCENDING)
                            .startAfter(currentIndex)
                            .limit(pageSize)
                            .get()
                            .addOnSuccessListener {
                                L.d("Success")
                                loadMorePagingSuccessCallback(it)
                            }
                            .addOnFailureListener {
                                L.d("failure : $it")
                                failureCallback(it)
                            }
                    } ?: run {
                        userDataCollection
                            .document(uid)
                            .collection(COLLECTION_DIARY)
                            .orderBy("date", Query.Direction.DESCENDING)
                            .limit(pageSize)
                            .get()
                            .addOnSuccessListener {
                                L.d("Success")
                                loadMorePagingSuccessCallback(it)
                            }
                            .addOnFailureListener {
                                L.d("failure : $it")
                                failureCallback(it)
                            }
                    }
                }
            }

            private fun failureCallback(e: Exception?) {
                L.e(e)
                postValue(Resource.error(e))
            }

            private fun loadMorePagingSuccessCallback(querySnapshot: QuerySnapshot) {
                postValue(Resource.success(querySnapshot))
            }
        }
    }

    /**
     * Same paging as above, but the cursor is a date value instead of a snapshot. startAt includes
     * documents equal to it, so a page can repeat the boundary entry of the previous one.
     */
    override fun getListPagingAsLiveData(
        uid: String,
        currentIndex: Long?,
        pageSize: Long,
    ): LiveData<Resource<QuerySnapshot>> {

        L.d("currentIndex : $currentIndex")
        return object : LiveData<Resource<QuerySnapshot>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()

                if (started.compareAndSet(false, true)) {
                    postValue(Resource.loading())

                    //key 가 있으면 key 부터, 없으면 처음부터
                    currentIndex?.let {
                        // Example: with currentIndex 500, pageSize 2 and dates 700, 500, 300, the
                        // descending order starting at 500 returns the entries dated 500 and 300.
                        userDataCollection
                            .document(uid)
                            .collection(COLLECTION_DIARY)
                            .orderBy("date", Query.Direction.DESCENDING)
                            .startAt(currentIndex)
                            .limit(pageSize)
                            .get()
                            .addOnSuccessListener {
                                L.d("Success")
                                loadMorePagingSuccessCallback(it)
                            }
                            .addOnFailureListener {
                                L.d("failure : $it")
                                failureCallback(it)
                            }
                    } ?: userDataCollection
                        .document(uid)
                        .collection(COLLECTION_DIARY)
                        .orderBy("date", Query.Direction.DESCENDING)
                        .limit(pageSize)
                        .get()
                        .addOnSuccessListener {
                            L.d("Success")
                            loadMorePagingSuccessCallback(it)
                        }
                        .addOnFailureListener {
                            L.d("failure : $it")
                            failureCallback(it)
                        }
                }
            }

            private fun failureCallback(e: Exception?) {
                L.e(e)
                postValue(Resource.error(e))
            }

            private fun loadMorePagingSuccessCallback(querySnapshot: QuerySnapshot) {
                postValue(Resource.success(querySnapshot))
            }
        }


    }

    /**
     * Streams every change since key: the listener stays registered while the LiveData has
     * observers and posts the full matching list on each update, not just the changed documents.
     */
    override fun getListAsLiveData(uid: String, key: Long): LiveData<FirebaseApiResponse<List<DiaryItem>>> {

        return object : LiveData<FirebaseApiResponse<List<DiaryItem>>>() {
            private val started = AtomicBoolean(false)
            /**
             * Held so onInactive can detach the listener; null whenever no listener is attached.
             */
            private var registration: ListenerRegistration? = null

            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    L.d("uid : $uid key : $key")
                    // An empty uid would not form a valid document path, so an error wrapping
                    // NoTokenException is posted instead and no listener is attached.
                    if (uid.isEmpty()) {
                        postValue(FirebaseApiErrorResponse(NoTokenException()))
                        return
                    }
                    // Ordering by modifyDate ascending and starting after key returns only entries
                    // changed later than key; with key 1000 and modifyDate values 900, 1000 and
                    // 1200, only the 1200 entry arrives.
                    registration = userDataCollection
                        .document(uid)
                        .collection(COLLECTION_DIARY)
                        .orderBy("modifyDate", Query.Direction.ASCENDING)
                        .startAfter(key)
                        .addSnapshotListener { snapshot, e ->
                            if (e != null) {
                                postValue(FirebaseApiErrorResponse(e))
                                return@addSnapshotListener
                            }
                            // A null snapshot or no mappable documents yields an empty list, still
                            // wrapped as success.
                            postValue(FirebaseApiSuccessResponse(snapshot?.documents?.mapNotNull { it.asDiaryItem() }.orEmpty()))
                        }
                }
            }

            /**
             * Removing the registration stops Firestore updates, and resetting started lets the
             * next onActive register a fresh listener, so each time observers return the current
             * data is delivered again.
             */
            override fun onInactive() {
                super.onInactive()
                registration?.remove()
                registration = null
                started.set(false)
            }

        }
    }

    override fun getById(uid: String, id: String): DiaryItem? {
        TODO()
    }

    override fun getByIdAsLiveData(uid: String, id: String): LiveData<DiaryItem?> {
        TODO()
    }

    override fun runInTransaction(runnable: Runnable) {
        TODO("not implemented")
    }

    /**
     * update patches only the named fields and fails when the document does not exist, which shows
     * up only as a false isSuccessful in the log.
     */
    override fun updateDelete(uid: String, id: String, enable: Boolean, modifyDate: LocalDateTime) {
        userDataCollection.document(uid)
            .collection(COLLECTION_DIARY)
            .document(id)
            .update(
                mapOf(
                    "isDeleted" to enable,

                    "modifyDate" to LocalDateTimeConverter.localDateTimeToLong(modifyDate)
                )
            )
            .addOnCompleteListener {
                L.d("updateDelete Complete : ${it.isSuccessful}")
            }
    }

    /**
     * Same field patch as updateDelete, setting isFavorite and bumping modifyDate so listeners
     * ordered by it see the change.
     */
    override fun updateFavorite(uid: String, id: String, enable: Boolean, modifyDate: LocalDateTime) {

        userDataCollection.document(uid)
            .collection(COLLECTION_DIARY)
            .document(id)
            .update(
                mapOf(
                    "isFavorite" to enable,
                    "modifyDate" to LocalDateTimeConverter.localDateTimeToLong(modifyDate)
                )
            )
            .addOnCompleteListener {
                L.d("updateFavorite Complete : ${it.isSuccessful}")
            }
    }

    /**
     * Replaces the whole imagesUrl array with the given list and clears isUploading in the same
     * update, so both fields change together.
     */
    override fun updateImages(
        uid: String,
        id: String,
        imagesUrl: ArrayList<String>,
        modifyDate: LocalDateTime
    ) {

        userDataCollection.document(uid)
            .collection(COLLECTION_DIARY)
            .document(id)
            .update(
                mapOf(
                    "imagesUrl" to imagesUrl,
                    "modifyDate" to LocalDateTimeConverter.localDateTimeToLong(modifyDate),
                    "isUploading" to false
                )
            )
            .addOnCompleteListener {
                L.d("updateImages Complete : ${it.isSuccessful}")
            }
    }

    override fun notifyChange() {
        TODO("not implemented")
    }

    companion object {
        /**
         * Subcollection name shared by every path in this class.
         */
        const val COLLECTION_DIARY = "diary"
    }
}
