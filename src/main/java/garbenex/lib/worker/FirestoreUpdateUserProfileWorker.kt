/*
 * Runs as a WorkManager coroutine job that copies a display name and photo URL from its input data
 * onto the current Firebase user's profile. It fails at once when no user is signed in. Otherwise
 * it builds a change request holding only the fields that are present, waits for the update, and
 * returns success, or failure with the exception text stored under "exception".
 */
package garbenex.lib.worker

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.asDeferred
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent

class FirestoreUpdateUserProfileWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams),
    KoinComponent {
    override suspend fun doWork(): Result = coroutineScope {
        L.d("FirestoreProfileImageUploaderSyncWorker")
        // Firebase 인증 객체 가져오기
        val firebaseAuth = FirebaseAuth.getInstance()
        val firebaseUser = firebaseAuth.currentUser
        // This failure carries no output data, so no "exception" key is set.
        if (firebaseUser == null) {
            return@coroutineScope Result.failure()
        }
        // 업데이트할 프로필 내용
        val updateProfileBuilder = UserProfileChangeRequest.Builder()
        val displayName = inputData.getString("display_name")
        L.d("displayName : $displayName")
        val photoUrl = inputData.getString("photo_url")
        L.d("photoUrl : $photoUrl")
        // A missing input key gives null and leaves that field unset in the request; with neither
        // key present, an empty request is sent.
        displayName?.run { updateProfileBuilder.setDisplayName(this) }
        photoUrl?.run { updateProfileBuilder.setPhotoUri(Uri.parse(photoUrl)) }
        try {
            // 프로필 업데이트
            firebaseUser.updateProfile(updateProfileBuilder.build()).asDeferred().await()

            // Reached only when await returns without throwing.
            Result.success()
        } catch (e: Exception) {
            // Data only accepts primitive types and strings, so the exception is stored as text
            Result.failure(Data.Builder().putAll(mapOf("exception" to e.toString())).build())
        }
    }
}
