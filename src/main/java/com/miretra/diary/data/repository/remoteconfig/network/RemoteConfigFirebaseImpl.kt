/*
 * Returns values straight from the injected FirebaseRemoteConfig, with no fetching or defaulting
 * of its own.
 */
package com.miretra.diary.data.repository.remoteconfig.network

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigFirebaseImpl(
    val firebaseRemoteConfig: FirebaseRemoteConfig
) : RemoteConfigFirebase {

    override fun getString(key: String): String {
        return firebaseRemoteConfig.getString(key)
    }
}
