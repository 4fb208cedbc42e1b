/*
 * Copies the display name, birthday and gender from the input data into the locally stored user
 * info item and saves it, creating the item if none is stored. It needs a signed-in Firebase user,
 * or it fails without touching the repository. The read and write run on the IO dispatcher.
 */
package garbenex.lib.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.miretra.diary.data.db.entity.UserInfoItem
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.log.logger.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * User Profile 을 업데이트 한다.
 */
class FirestoreUpdateUserProfileInFireStoreWorker(
	context: Context,
	workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {
	
	private val auth = FirebaseAuth.getInstance()
	private val userInfoItemRepository: UserInfoItemRepository by inject()
	
	override suspend fun doWork(): Result = coroutineScope {
		L.d("FirestoreUpdateUserProfileInFireStoreWorker")
		if(auth.currentUser == null) {
			return@coroutineScope Result.failure()
		}
		
		val displayName: String? = inputData.getString("display_name")
		L.d("displayName : $displayName")
		// A birthday of 0, which is also the value when the key is missing, is stored as null
		// below.
		val birthday: Long = inputData.getLong("birthday", 0)
		val gender: String? = inputData.getString("gender")
		
		try {
			withContext(Dispatchers.IO) {
				val userInfoItem = userInfoItemRepository.getUserInfoItem() ?:  		// 저장된 항목이 없으면 새로 만든다.
									UserInfoItem(displayName ?: "")
				// A missing display name or gender overwrites the stored value with an empty
				// string rather than keeping it.
				userInfoItem.nickName = displayName ?: ""
				userInfoItem.birthday = if(birthday == 0L) null else birthday
				userInfoItem.modifiedTime = LocalDateTime.now(ZoneId.from(ZoneOffset.UTC))
				userInfoItem.gender = gender ?: ""
				userInfoItemRepository.insert(userInfoItem)
			}
			Result.success()
		} catch (exception: java.lang.Exception) {
			Result.failure()
		}
	}
}
