/*
 * Uploads a local file, given as a URI string, to Firebase Storage at a given path inside a
 * WorkManager job, then reads that object's download URL and returns it as output data. The input
 * keys "uri_string" and "file_path" are required, and "display_name" is passed through to the
 * output unchanged.
 */
package garbenex.lib.worker

import android.content.Context
import android.net.Uri

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters

import com.google.firebase.storage.FirebaseStorage

import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.await

import kotlinx.coroutines.coroutineScope

import org.koin.core.component.KoinComponent

class FirestoreImageUploadWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

    override suspend fun doWork(): Result {
        L.d("FirestoreProfileImageUploaderSyncWorker")

        val uriString = inputData.getString("uri_string")
        val filePath = inputData.getString("file_path")
        val displayUserName = inputData.getString("display_name")

        // If either required key is missing, the job fails at once with no output data and never
        // contacts Storage.
        if (!(uriString == null || filePath == null)) {

            return coroutineScope {
                val spaceRef = FirebaseStorage.getInstance().reference.child(filePath)
                try {
                    val uploadTaskSnapshot = spaceRef.putFile(Uri.parse(uriString)).await()
                    // The download URL is read from the same reference only after putFile has
                    // finished, so it points at the uploaded object.
                    val downloadUrl = spaceRef.downloadUrl.await()

                    L.d("uploadTaskSnapshot : $uploadTaskSnapshot")
                    L.d("spaceRef.downloadUrl : $downloadUrl")

                    // Whoever observes this work's result reads the URL under "photo_url" and the
                    // echoed name under "display_name".
                    Result.success(
                        Data.Builder().putAll(
                            mapOf(
                                "photo_url" to downloadUrl.toString(),
                                "display_name" to displayUserName
                            )
                        ).build()
                    )
                } catch (e: Exception) {
                    // An exception from either the upload or the URL lookup ends in failure rather
                    // than retry, so WorkManager does not run the job again.
                    L.e(e)
                    // Data only holds primitive types and strings, so the exception is passed as text
                    Result.failure(Data.Builder().putAll(mapOf("exception" to e.toString())).build())
                }
            }
        } else {
            return Result.failure()
        }
    }
}
