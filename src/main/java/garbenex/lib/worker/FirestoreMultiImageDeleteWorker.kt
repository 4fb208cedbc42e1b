/*
 * Deletes every Firebase Storage object whose URL is listed under "uri_string_array", one at a
 * time, inside a WorkManager job. The job succeeds only if every deletion completes.
 */
package garbenex.lib.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.firebase.storage.FirebaseStorage

import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.await

import kotlinx.coroutines.coroutineScope

import org.koin.core.component.KoinComponent

class FirestoreMultiImageDeleteWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

    override suspend fun doWork(): Result {
        L.d("FirestoreMultiImageDeleteWorker")

        // If the array key is absent, the job fails without deleting anything.
        val uriStringArray = inputData.getStringArray("uri_string_array") ?: return Result.failure()
        return coroutineScope {
            try {
                // The first failed deletion ends the loop, so earlier objects stay deleted and
                // later ones are left in place. An empty array succeeds without deleting anything.
                uriStringArray.forEach {
                    val storage = FirebaseStorage.getInstance().getReferenceFromUrl(it)
                    storage.delete().await()
                }
                Result.success()
            } catch (e: Exception) {
                L.e(e)
                Result.failure()
            }
        }
    }
}
