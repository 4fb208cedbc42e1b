package com.miretra.diary.ui.dialog

import android.content.Context
import com.miretra.diary.settings.AppSettingProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The uid last synced on this device (AppSettingProvider.lastUid), kept across a developer wipe.
 */
object DiaryServerUtils : KoinComponent {
    fun getLocalUid(context: Context): String = get<AppSettingProvider>().lastUid

    fun setLocalUid(uid: String, context: Context) {
        get<AppSettingProvider>().lastUid = uid
    }
}
