package com.miretra.diary.data.repository.remoteconfig

/**
 * In RemoteConfigImpl, each named getter is getString with one RemoteConfigKey constant.
 */
interface RemoteConfig {
    fun getString(key: String): String

    /** 업데이트 버전 */
    fun getUpdateVersion(): String

    /** 업데이트 메세지 */
    fun getUpdateText(): String

    /** 네이티브 광고 (다른 로직을 참고하려면 admanager_native_ + name) */
    fun getAdmanagerNativeBanner(): String

    /** 네이티브 광고 */
    fun getAdmanagerNativePopup(): String

    /** 광고 orderId 값 */
    fun getAdsOrderId(): String
}
