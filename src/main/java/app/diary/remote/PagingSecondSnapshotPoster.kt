/*
 * Success callback for the follow-up paging query that turns an empty result into an error
 * Resource with NoDataException. A non-empty snapshot is posted unchanged as a success Resource.
 * Both mode branches behave the same way.
 */
package app.diary.remote

import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.QuerySnapshot
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource

class PagingSecondSnapshotPoster(private val liveData : MutableLiveData<Resource<QuerySnapshot>>, private val mode: Int) : (QuerySnapshot) -> Unit {
    override fun invoke(snapshot: QuerySnapshot) {
        when(mode) {
            0 -> {
                // size() counts the documents in the page, so a page of 0 is reported as no data
                // rather than as an empty success.
                when(snapshot.size()) {
                    0 -> liveData.postValue(Resource.error(NoDataException()))
                    else -> liveData.postValue(Resource.success(snapshot))
                }
            }
            else -> {
                when(snapshot.size()) {
                    0 -> liveData.postValue(Resource.error(NoDataException()))
                    else -> liveData.postValue(Resource.success(snapshot))
                }
            }
        }
    }
}
