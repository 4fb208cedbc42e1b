/*
 * Uploads one or more local images to Firebase Storage, then writes their download URLs into the
 * stored diary item with the given id. The URI and storage-path input arrays are paired by index,
 * so image i is uploaded to path i. Uploads run one at a time, and each download URL is fetched
 * only after its upload finishes. The item is saved once, after every upload succeeds.
 */
package garbenex.lib.worker

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.google.firebase.storage.FirebaseStorage
import garbenex.lib.log.logger.L
import garbenex.lib.utils.internal.await
import kotlinx.coroutines.coroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * 한개 이상의 로컬 이미지를 firebase storage 로 upload 한다.
 */
class FirestoreMultiImageUploadWorker(context: Context, workerParams: WorkerParameters) :
	CoroutineWorker(context, workerParams), KoinComponent {
	
	private val diaryItemRepository: DiaryItemRepository by inject()
	
	override suspend fun doWork(): Result = coroutineScope {
		L.d("FirestoreProfileImageUploaderSyncWorker")
		
		val id = inputData.getString("id")!!
		
		val originUriStringArray = inputData.getStringArray("origin_uri_string_array")
		var uriStringArray = inputData.getStringArray("uri_string_array")
		val filePathArray = inputData.getStringArray("file_path_array")
		
		// Both arrays are required; the origin array is optional and may be absent.
		if(uriStringArray == null || filePathArray == null) {
			return@coroutineScope Result.failure()
		}
		
		val uriTempList = arrayListOf<String>()
		
		// 기존 uri 를 먼저 유지하고, 새로 upload 한 이미지의 download url 을 뒤에 추가한다.
		originUriStringArray?.let {
			uriTempList.addAll(it)
		}
		
		
		val intentBuilder = Data.Builder()
		try {
			// The path array is read at the same indices, so it must be at least as long as the
			// URI array; a shorter one throws, and the catch below turns that into failure.
			for(choosedIndex in uriStringArray.indices) {
				val imagesPathRef = FirebaseStorage.getInstance().reference
					.child(filePathArray[choosedIndex])
				imagesPathRef.putFile(Uri.parse(uriStringArray[choosedIndex])).await()
				val downloadUrl = imagesPathRef.downloadUrl.await()
				L.d("to path : " + uriStringArray[choosedIndex])
				L.d("spaceRef.downloadUrl : " + downloadUrl)

				uriTempList.add(downloadUrl.toString())
			}
			
			// If no item has this id, nothing is written and the worker still reports success with
			// empty output.
			val diaryItemOpt = diaryItemRepository.getById(id)
			if(null != diaryItemOpt){
				diaryItemOpt.imagesUrl = uriTempList
				// The upload is over: the entry stops showing as uploading (the write screen set it).
				diaryItemOpt.isUploading = false
				diaryItemOpt.modifiedTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
				diaryItemRepository.insert(diaryItemOpt)
			}
			return@coroutineScope Result.success(intentBuilder.build())
		} catch (exception: java.lang.Exception) {
			L.e(exception)
			return@coroutineScope Result.failure(
				intentBuilder
					.put("exception", exception.toString()) // 오류에 사용한다.
					.build()
			)
		}
	}
}
