/*
 * Stores each user's info as one Firestore document named by uid in the user_data collection,
 * converting with the asDocument and asUserInfoItem mappers. insert suspends on await after the
 * write, while delete starts the removal and returns without waiting. The LiveData feed attaches a
 * snapshot listener only while it is active and posts each snapshot or error through postValue.
 */
package com.miretra.diary.data.repository.user.remote

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.UserInfoItem
import com.miretra.diary.data.repository.mapper.asDocument
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import garbenex.lib.log.logger.L
import com.miretra.diary.data.repository.mapper.asUserInfoItem
import garbenex.lib.network.FirebaseApiErrorResponse
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.utils.internal.NoTokenException
import garbenex.lib.utils.internal.await
import java.util.concurrent.atomic.AtomicBoolean

class UserInfoItemRemoteDataSourceImpl(
    fireStore: FirebaseFirestore
) : UserInfoItemRemoteDataSource {

    private val userDataCollection = fireStore.collection("user_data")

    override suspend fun insert(uid: String, userInfoItem: UserInfoItem) {
        val data = userInfoItem.asDocument()
        // set without merge options replaces every field of the document rather than merging into
        // it.
        userDataCollection.document(uid).set(data).await()
    }

    override fun delete(uid: String) {
        // The returned task is not awaited, so this returns before the delete finishes.
        userDataCollection.document(uid).delete()
    }

    override fun getUserInfoItemAsLiveData(uid: String): LiveData<FirebaseApiResponse<UserInfoItem?>> {
        return object : LiveData<FirebaseApiResponse<UserInfoItem?>>() {

            /**
             * Lets only one onActive attach a listener until onInactive resets the flag.
             */
            private val activated = AtomicBoolean(false)

            private var registration: ListenerRegistration? = null

            /**
             * Removing the registration stops Firestore callbacks while nothing observes, and the
             * last posted value stays in the LiveData.
             */
            override fun onInactive() {
                super.onInactive()
                registration?.remove()
                registration = null
                activated.set(false)
            }

            override fun onActive() {
                super.onActive()
                // The snapshot listener is attached on activation and removed when the
                // LiveData becomes inactive, so each observer cycle attaches a new one.
                if (activated.compareAndSet(false, true)) {
                    L.d("token : $uid")
                    // An empty uid cannot name a document, so an error holding NoTokenException is
                    // posted and no listener is attached.
                    if (uid.isEmpty()) {
                        postValue(FirebaseApiErrorResponse(NoTokenException()))
                    } else {
                        registration = userDataCollection.document(uid)
                            .addSnapshotListener { snapshot, error ->
                                if (error != null) {
                                    postValue(FirebaseApiErrorResponse(error))
                                } else {
                                    // A null snapshot makes the safe call yield null, so create
                                    // receives null in that case.
                                    postValue(FirebaseApiResponse.create(snapshot?.asUserInfoItem()))
                                }
                            }
                    }
                }
            }
        }
    }

}
