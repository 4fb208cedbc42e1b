/*
 * Abstracts reading a single string value by key from Firebase Remote Config.
 */
package com.miretra.diary.data.repository.remoteconfig.network

interface RemoteConfigFirebase {
    fun getString(key: String): String
}
