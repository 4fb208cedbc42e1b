package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

/**
 * Wipes all diary, tag and expanded items through the repositories, clears the account email and
 * resets settings: map animation marked not done, bottom-navigation tips shown again, deletion
 * disabled.
 */
class ResetAllDataTask(initValue: Unit) :
    UseCase<Resource<Unit>, Unit>(initValue) {

    val diaryItemRepository by inject<DiaryItemRepository>()
    val tagItemRepository by inject<TagItemRepository>()
    val userInfoItemRepository by inject<UserInfoItemRepository>()
    val expandedItemRepository by inject<ExpandedItemRepository>()
    val appSettingProvider by inject<AppSettingProvider>()

    private val liveData = createLiveData()

    override fun doTask(eventValue: Unit): LiveData<Resource<Unit>> {
        // Everything runs in one IO block in this order. Unlike LogOutAccountItemTask, there is no
        // Firebase sign-out.
        onIoThread(
            action = {
                diaryItemRepository.deleteAll()
                tagItemRepository.deleteAll()
                userInfoItemRepository.delete()
                expandedItemRepository.deleteAll()
                appSettingProvider.setCurrentEmail("")
                appSettingProvider.setFirstMapAnimationDone(false)
                appSettingProvider.setShowBottomNavigationTips(true)
                appSettingProvider.setDeleteEnable(false)
            }
        )

        return liveData
    }
}
