/*
 * Receives Firestore snapshot events and posts each one to the given LiveData as a
 * FirebaseApiResponse. The mode decides how the untyped event and LiveData are read: 0 reads them
 * as a query of diary entries with a list response, and any other value reads them as a single
 * user-info document with a single-item response. In both branches an error is logged and posted
 * as an error response, and otherwise the mapped result is posted.
 */
package app.diary.remote

import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.UserInfoItem
import com.miretra.diary.data.repository.mapper.asDiaryItem
import com.miretra.diary.data.repository.mapper.asUserInfoItem
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import garbenex.lib.log.logger.L
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.utils.internal.NoDataException

class FirestoreEventListener(private val liveData : MutableLiveData<*>, private val mode : Int) : EventListener<Any> {

    override fun onEvent(o: Any?, e: FirebaseFirestoreException?) {
        when(mode) {
            0 -> {
                val list = o as QuerySnapshot?
                val requestLiveData = liveData as MutableLiveData<FirebaseApiResponse<List<DiaryItem>>>
                when {
                    // Firestore passes either a value or an error, so the error is checked first
                    // and the snapshot is only read when no error arrived.
                    e!=null -> {
                        L.e(e)
                        requestLiveData.postValue(FirebaseApiResponse.create(e))
                    }
                    else -> {
                        // The snapshot is non-null here because no error was given, so the
                        // non-null assertion holds on this path.
                        L.d("OnSuccess : ${list!!.documents.size}")
                        val diaryList = ArrayList<DiaryItem>()
                        list.documents.forEach { snapshot ->
                            L.d("OnSuccess : Mapping")
                            val item = snapshot.asDiaryItem()
                            // Documents that asDiaryItem cannot map are skipped, so the list can
                            // be shorter than the query. For example, 5 documents with 1
                            // unmappable one post a list of 4.
                            if(item != null)
                            {
                                L.d("OnSuccess Add : $item")
                                diaryList.add(item)
                            }
                        }
                        // postValue can be called from the listener's thread. An empty query posts
                        // an empty list here, not an error, unlike the user-info branch below.
                        requestLiveData.postValue(FirebaseApiResponse.create(diaryList))
                    }
                }
            }
            else -> {
                val doc = o as DocumentSnapshot?
                val requestLiveData = liveData as MutableLiveData<FirebaseApiResponse<UserInfoItem>>
                if (e != null) {
                    L.e(e)
                    requestLiveData.postValue(FirebaseApiResponse.create(e))
                    // Returning here keeps the error from also being followed by a data post for
                    // the same event.
                    return
                }
                // A missing document or an unmappable one posts NoDataException.
                val info = doc?.asUserInfoItem()
                when(info) {
                    null -> {
                        requestLiveData.postValue(FirebaseApiResponse.create((NoDataException())))
                    }
                    else -> {
                        requestLiveData.postValue(FirebaseApiResponse.create(info))
                    }

                }
            }
        }
    }
}
