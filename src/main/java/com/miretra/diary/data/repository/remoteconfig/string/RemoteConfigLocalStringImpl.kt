/*
 * Passes the key to the context's getStringByResourceName extension and turns a null result into
 * an empty string.
 */
package com.miretra.diary.data.repository.remoteconfig.string

import android.content.Context
import garbenex.lib.utils.extension.getStringByResourceName

class RemoteConfigLocalStringImpl(val context: Context): RemoteConfigLocalString {
    override fun getString(key: String): String {
        return context.getStringByResourceName(key) ?: ""
    }
}
