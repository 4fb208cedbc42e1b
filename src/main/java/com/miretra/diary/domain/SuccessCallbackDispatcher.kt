/*
 * Routes one shared `OnSuccessListener` to different handlers by an integer type code. The payload
 * and the result are cast to whatever that code expects. A payload or result of the wrong type
 * throws a `ClassCastException` when the callback fires.
 */
package com.miretra.diary.domain

import androidx.work.impl.utils.DiaryItemPopupHandler
import app.callbacks.CallbackDispatcher
import app.diary.remote.PagingFirstSnapshotPoster
import app.diary.remote.PagingSecondSnapshotPoster
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.data.model.User
import com.firebase.ui.auth.data.remote.AnonymousSignInHandler
import com.firebase.ui.auth.data.remote.SignInKickstarter
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.AuthResult
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.perf.config.RemoteConfigManager

class SuccessCallbackDispatcher(private val payload: Any, private val type: Int) : OnSuccessListener<Any?> {

  override fun onSuccess(result: Any?) {
    when (type) {
      0 -> (payload as RemoteConfigFetchCallback).invoke(result)
      1 -> FirestoreClient.d(payload as TaskCompletionSource<*>, result as Map<*, *>)
      2 -> RemoteConfigManager.b(payload as RemoteConfigManager, result as Boolean)
      // Anonymous sign-in reports a user with provider "anonymous". It throws if the result
      // carries no additional user info.
      5 -> {
        val authResult = result as AuthResult
        (payload as AnonymousSignInHandler).setResult(Resource.forSuccess(IdpResponse.Builder(User.Builder("anonymous", null).build()).setNewUser(authResult.additionalUserInfo!!.isNewUser).build()))
      }
      6 -> {
        // The provider comes from the credential and the email from the user, and a null in either
        // one throws.
        val authResult = result as AuthResult
        (payload as SignInKickstarter).handleSuccess(
          IdpResponse.Builder(User.Builder(authResult.credential!!.provider, authResult.user!!.email).build()).build(),
          authResult
        )
      }
      7 -> (payload as CallbackDispatcher).invoke(result)
      8 -> {
        // Name and photo are copied from the signed-in user, with provider "emailLink".
        val authResult = result as AuthResult
        (payload as EmailLinkSignInHandler).handleSuccess(
          IdpResponse.Builder(User.Builder("emailLink", authResult.user!!.email).setName(authResult.user!!.displayName).setPhotoUri(authResult.user!!.photoUrl).build()).build(),
          authResult
        )
      }
      // Several codes share a handler, for example 9 and 10 both call `DiaryItemPopupHandler`.
      9 -> (payload as DiaryItemPopupHandler).invoke(result)
      10 -> (payload as DiaryItemPopupHandler).invoke(result)
      11 -> (payload as PagingFirstSnapshotPoster).invoke(result)
      12 -> (payload as PagingFirstSnapshotPoster).invoke(result)
      13 -> (payload as PagingSecondSnapshotPoster).invoke(result)
      14 -> (payload as PagingSecondSnapshotPoster).invoke(result)
      15 -> (payload as CallbackDispatcher).invoke(result)
      16 -> (payload as CallbackDispatcher).invoke(result)
      17 -> (payload as DiaryItemPopupHandler).invoke(result)
      18 -> (payload as DiaryItemPopupHandler).invoke(result)
      else -> {
        (payload as CallbackDispatcher).invoke(result)
      }
    }
  }
}
