/*
 * Exposes the user info from the repository as a LiveData of resources; doTask ignores its Unit
 * argument and hands back the repository's LiveData unchanged.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import com.miretra.diary.data.db.entity.UserInfoItem
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import garbenex.lib.utils.resource.Resource
import org.koin.core.component.inject

class GetUserItemTask : UseCase<Resource<UserInfoItem?>, Unit>(Unit) {
    private val repository: UserInfoItemRepository by inject()

    override fun doTask(startAfterKey: Unit): LiveData<Resource<UserInfoItem?>> =
        repository.getUserInfoItemAsLiveDataWithRemote()
}
