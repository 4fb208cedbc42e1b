/*
 * Failure listener for a paging query task that logs the failure and posts the exception to the
 * LiveData as an error Resource. Both branches of the mode switch run the same steps, so every
 * mode value gives the same result.
 */
package app.diary.remote

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.QuerySnapshot
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource

class PagingFirstFailurePoster(private val liveData : MutableLiveData<Resource<QuerySnapshot>>, private val mode: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when(mode) {
            0 -> {
                L.d("OnFailure")
                liveData.postValue(Resource.error(exception))
            }
            else -> {
                L.d("OnFailure")
                liveData.postValue(Resource.error(exception))
            }
        }
    }
}
