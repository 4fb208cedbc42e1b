/*
 * Resolves remote configuration strings with a fallback. Each typed getter maps to a fixed key
 * from RemoteConfigKey and calls getString. getString asks Firebase first and uses the local
 * strings only when Firebase yields an empty value.
 */
package com.miretra.diary.data.repository.remoteconfig

import com.miretra.diary.data.repository.remoteconfig.RemoteConfigKey.Companion.ADMANAGER_NATIVE_BANNER
import com.miretra.diary.data.repository.remoteconfig.RemoteConfigKey.Companion.ADMANAGER_NATIVE_POPUP
import com.miretra.diary.data.repository.remoteconfig.RemoteConfigKey.Companion.ADS_ORDER_ID
import com.miretra.diary.data.repository.remoteconfig.RemoteConfigKey.Companion.UPDATE_TEXT
import com.miretra.diary.data.repository.remoteconfig.RemoteConfigKey.Companion.UPDATE_VERSION
import com.miretra.diary.data.repository.remoteconfig.network.RemoteConfigFirebase
import com.miretra.diary.data.repository.remoteconfig.string.RemoteConfigLocalString
import garbenex.lib.log.logger.L

class RemoteConfigImpl(
        val remoteConfigFirebase: RemoteConfigFirebase,
        private val remoteConfigLocalString: RemoteConfigLocalString
) : RemoteConfig {

    override fun getString(key: String): String {
        // FirebaseRemoteConfig.getString yields an empty string for a key it has no value for, and
        // that empty value triggers the fallback below.
        val firebase = remoteConfigFirebase.getString(key)
        L.d("$key : $firebase")
        // Only an exactly empty value falls through; a single space is returned as it is. Example:
        // if Firebase gives "" for update_text, the local string is used.
        if (firebase.isEmpty().not()) return firebase

        return remoteConfigLocalString.getString(key)
    }

    /** 업데이트 버전 */
    override fun getUpdateVersion(): String = getString(UPDATE_VERSION)

    /** 업데이트 메세지 */
    override fun getUpdateText(): String = getString(UPDATE_TEXT)

    /** 네이티브 광고 (다른 로직을 참고하려면 admanager_native_ + name) */
    override fun getAdmanagerNativeBanner(): String = getString(ADMANAGER_NATIVE_BANNER)

    /** 네이티브 광고 */
    override fun getAdmanagerNativePopup(): String = getString(ADMANAGER_NATIVE_POPUP)

    /** 광고 orderId 값 */
    override fun getAdsOrderId(): String = getString(ADS_ORDER_ID)
}
