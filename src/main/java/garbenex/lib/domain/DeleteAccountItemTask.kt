/*
 * Deletes the signed-in account by unlinking its Firebase sign-in provider. Once the combined
 * state reports success, it wipes the local diary, tag, user and expanded data and clears the
 * stored login settings. The signOutState and deleteState delegates each fold their new value into
 * currentNetworkState. Its delegate then pushes the combined multiState into multiStateLiveData.
 * doTask starts the unlink, hands this task to DeleteAccountCompleteListener and observes
 * multiStateLiveData, turning Success into the local wipe and Error into an error Resource on
 * resultLiveData.
 */
package garbenex.lib.domain

import app.account.DeleteAccountCompleteListener
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.tag.TagItemRepository
import com.miretra.diary.data.repository.user.UserInfoItemRepository
import com.miretra.diary.settings.AppSettingProvider
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.getProviderName
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.observeResultStateOnce
import garbenex.lib.utils.internal.UnknownException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.state.MultiNetworkState
import garbenex.lib.utils.state.NetworkState
import org.koin.core.component.inject
import kotlin.properties.Delegates

/**
 *
 * 계정 삭제처리 관련
 */
class DeleteAccountItemTask(initValue: Unit) : UseCase<Resource<Unit>, Unit>(initValue) {

    /**
     * Koin's inject is lazy, so each dependency is first resolved when wipeLocalData touches it.
     */
    val diaryItemRepository: DiaryItemRepository by inject()

    val userInfoItemRepository: UserInfoItemRepository by inject()

    val expandedItemRepository: ExpandedItemRepository by inject()

    val tagItemRepository: TagItemRepository by inject()

    val appSettingProvider: AppSettingProvider by inject()

    private val application: Application by inject()

    /**
     * Returned from doTask; it gets an error set directly by the multi-state handler, or a success
     * posted after the local wipe.
     */
    val resultLiveData = createLiveData()


    /**
     * A write here replaces only the signOutState part of currentNetworkState via copy and keeps
     * the current deleteState.
     */
    private val signOutStateDelegate =
        Delegates.observable<NetworkState<Any>>(NetworkState.Init()) { _, _, newValue ->
            currentNetworkState = currentNetworkState.copy(signOutState = newValue)
        }

    // Also set by the unlink completion listener
    var signOutState by signOutStateDelegate

    /**
     * Same as the sign-out delegate: a new deleteState is copied in and the sign-out part is left
     * intact.
     */
    private val deleteStateDelegate =
        Delegates.observable<NetworkState<Any>>(NetworkState.Init()) { _, _, newValue ->
            currentNetworkState = currentNetworkState.copy(deleteState = newValue)
        }

    // Also set by the unlink completion listener
    var deleteState by deleteStateDelegate

    /**
     * Each reassignment sets multiStateLiveData with value, which LiveData only allows on the main
     * thread, so both states must be written there.
     */
    private val currentNetworkStateDelegate =
        Delegates.observable(SignOutNetworkState<Any, Any>(NetworkState.Init(), NetworkState.Init())) { _, _, newValue ->
            multiStateLiveData.value = newValue.multiState
        }

    private var currentNetworkState by currentNetworkStateDelegate

    private val multiStateLiveData = MutableLiveData<MultiNetworkState<Any, Any>>()

    override fun doTask(eventValue: Unit): LiveData<Resource<Unit>> {

        val userInfo = FirebaseAuth.getInstance().currentUser

        userInfo?.providerData?.forEach {
            L.d("userInfo?.providerId ${it?.providerId}")
        }


        // The provider name picks what to unlink and the code the listener gets: 0 google.com, 1
        // password, 2 facebook.com, 3 apple.com. Any other name leaves both states untouched, so
        // multiStateLiveData gets nothing new from this call.
        when (FirebaseAuth.getInstance().currentUser.getProviderName()) {
            "google.com" -> {
                val currentUser = FirebaseAuth.getInstance().currentUser
                // The listener is attached to the asynchronous unlink request and receives the
                // user, this task and the code.
                val signIn =
                    currentUser?.unlink("google.com")?.addOnCompleteListener(
                        DeleteAccountCompleteListener(
                            currentUser,
                            this,
                            0
                        )
                    )

                // With no current user the chain yields null, and both states become errors at
                // once, pushing a new combined state into multiStateLiveData.
                signIn ?: run {
                    deleteState = NetworkState.Error(UnknownException())
                    signOutState = NetworkState.Error(UnknownException())
                }
            }
            "password" -> {
                val currentUser = FirebaseAuth.getInstance().currentUser
                val signIn =
                    currentUser?.unlink("password")?.addOnCompleteListener(
                        DeleteAccountCompleteListener(
                            currentUser,
                            this,
                            1
                        )
                    )
                signIn ?: run {
                    deleteState = NetworkState.Error(UnknownException())
                    signOutState = NetworkState.Error(UnknownException())
                }
            }
            "facebook.com" -> {
                val currentUser = FirebaseAuth.getInstance().currentUser
                val signIn =
                    currentUser?.unlink("facebook.com")?.addOnCompleteListener(
                        DeleteAccountCompleteListener(
                            currentUser,
                            this,
                            2
                        )
                    )

                signIn ?: run {
                    deleteState = NetworkState.Error(UnknownException())
                    signOutState = NetworkState.Error(UnknownException())
                }
            }
            "apple.com" -> {
                val currentUser = FirebaseAuth.getInstance().currentUser
                val signIn =
                    currentUser?.unlink("apple.com")?.addOnCompleteListener(
                        DeleteAccountCompleteListener(
                            currentUser,
                            this,
                            3
                        )
                    )

                signIn ?: run {
                    deleteState = NetworkState.Error(UnknownException())
                    signOutState = NetworkState.Error(UnknownException())
                }
            }
            else -> {
            }
        }

        // Only Success and Error are acted on; any other combined state is ignored.
        multiStateLiveData.observeResultStateOnce {
            when (it) {
                // The local tables are wiped off the main thread (Room refuses it there), which
                // then posts the success.
                is MultiNetworkState.Success -> {
                    onIoThread { wipeLocalData() }
                }
                is MultiNetworkState.Error -> {
                    // A throwable that is not an Exception becomes null through the safe cast.
                    resultLiveData.value = Resource.error(it.throwable as? Exception)
                }
                else -> {

                }
            }
        }

        // Returned at once; a value arrives only after the unlink settles.
        return resultLiveData

    }

    // The local wipe after the account is gone
    fun wipeLocalData() {
        diaryItemRepository.deleteAll()
        tagItemRepository.deleteAll()
        userInfoItemRepository.delete()
        expandedItemRepository.deleteAll()
        appSettingProvider.firebaseUserId = ""
        appSettingProvider.lastUid = ""
        appSettingProvider.lastLoginProvider = ""
        // postValue is used because this runs on the background thread from doTask, after every
        // delete above has returned.
        resultLiveData.postValue(Resource.success(Unit))
    }



}
