package garbenex.lib.domain

import androidx.lifecycle.LiveData
import app.account.LogOutCleanupAction
import com.miretra.diary.data.repository.diary.local.DiaryItemLocalDataSource
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.tag.local.TagItemLocalDataSource
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

/**
 * Signs out of Firebase, then clears the local diary and tag stores, the user and expanded
 * tables, and resets the settings (LogOutCleanupAction).
 */
class LogOutAccountItemTask(initValue: Unit? = null) : UseCase<Resource<Unit>, Unit>(initValue) {

    val diaryItemLocalDataSource = inject<DiaryItemLocalDataSource>()
    val tagItemLocalDataSource = inject<TagItemLocalDataSource>()
    val userInfoItemRepository = inject<UserInfoItemRepository>()
    val expandedItemRepository = inject<ExpandedItemRepository>()
    val appSettingProvider = inject<AppSettingProvider>()

    val liveData = createLiveData()

    override fun doTask(eventValue: Unit): LiveData<Resource<Unit>> {
        // Firebase sign-out runs first, before any local data is cleared.
        FirebaseAuth.getInstance().signOut()

        // The wipe runs off the main thread (Room refuses it there); success is posted back on
        // the UI thread once it is done.
        onIoThread {
            LogOutCleanupAction(this, 0).invoke()
            onUiThread(LogOutCleanupAction(this, 1))
        }

        return liveData
    }

}
