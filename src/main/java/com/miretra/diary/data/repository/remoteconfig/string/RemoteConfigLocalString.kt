/*
 * Declares one lookup that maps a String key to a String value.
 */
package com.miretra.diary.data.repository.remoteconfig.string

interface RemoteConfigLocalString {
    fun getString(key: String): String
}
