package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSource
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

/**
 * Signs out of Firebase, then clears the local tag and diary stores and the saved account
 * settings. Only the local data sources are cleared here, not the full repositories.
 */
class LogOutAccountItemTask(initValue: Unit? = null) : UseCase<Resource<Unit>, Unit>(initValue) {

    val diaryItemLocalDataSource by inject<DiaryItemLocalDataSource>()
    val tagItemLocalDataSource by inject<TagItemLocalDataSource>()
    val userInfoItemRepository by inject<UserInfoItemRepository>()
    val expandedItemRepository by inject<ExpandedItemRepository>()
    val appSettingProvider by inject<AppSettingProvider>()

    val liveData = createLiveData()

    override fun doTask(eventValue: Unit): LiveData<Resource<Unit>> {
        // Firebase sign-out runs first, before any local data is cleared.
        FirebaseAuth.getInstance().signOut()

        onIoThread(
            action = {
                tagItemLocalDataSource.deleteAll()
                diaryItemLocalDataSource.deleteAll()
                appSettingProvider.setCurrentEmail(null)
            }
        )

        onUiThread(
            action = {
                userInfoItemRepository.delete()
                expandedItemRepository.deleteAll()
                appSettingProvider.setDeleteEnable(false)
            }
        )

        return liveData
    }

}
