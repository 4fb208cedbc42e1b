/*
 * Runs as a WorkManager coroutine job that pushes locally stored diary items to the remote store
 * through the Koin-injected diary repository. Any exception from the upload is logged and turned
 * into Result.failure, which WorkManager treats as final and does not retry; a clean run returns
 * success.
 */
package com.miretra.diary.ui.workers

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository

import garbenex.lib.log.logger.L

import kotlinx.coroutines.coroutineScope

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirestoreFirstSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

    /**
     * Both repositories are resolved lazily from Koin on first access, which happens inside
     * doWork.
     */
    private val dayItemRepository by inject<DiaryItemRepository>()
    private val tagItemRepository by inject<TagItemRepository>()

    override suspend fun doWork(): Result {
        return coroutineScope {
            L.d("FirestoreFirstSyncWorker")
            try {
                dayItemRepository.uploadLocalToRemote()
                return@coroutineScope Result.success()
            } catch (e: Exception) {
                L.e(e)
                return@coroutineScope Result.failure()
            }
        }
    }
}
