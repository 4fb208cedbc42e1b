/*
 * Wipes every local store in one background block and reports completion through a LiveData that
 * doTask returns at once, before the wipe has run. The repositories and the settings provider are
 * resolved lazily through Koin the first time that block touches them.
 */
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
 * Wipes all diary, tag and expanded items and the user info through the repositories, clears the
 * Firebase user id, resets the settings and posts success.
 */
class ResetAllDataTask(initValue: Unit) :
    UseCase<Resource<Unit>, Unit>(initValue) {

    val diaryItemRepository by inject<DiaryItemRepository>()
    val tagItemRepository by inject<TagItemRepository>()
    val userInfoItemRepository by inject<UserInfoItemRepository>()
    val expandedItemRepository by inject<ExpandedItemRepository>()
    val appSettingProvider by inject<AppSettingProvider>()

    val resultLiveData = createLiveData()

    override fun doTask(eventValue: Unit): LiveData<Resource<Unit>> {
        // The deletes and the settings reset run in order inside one block, and success is posted
        // only after the last of them returns. A throw partway through leaves the later steps
        // undone and posts nothing from here.
        onIoThread {
            val task = this
            task.diaryItemRepository.deleteAll()
            task.tagItemRepository.deleteAll()
            task.userInfoItemRepository.delete()
            task.expandedItemRepository.deleteAll()
            task.appSettingProvider.firebaseUserId = ""
            task.appSettingProvider.resetSettings()
            task.resultLiveData.postValue(Resource.success(Unit))
        }

        return resultLiveData
    }
}
