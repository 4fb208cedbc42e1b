package com.miretra.diary.data.repository.remoteconfig

/**
 * With SOURCE retention the annotation is discarded at compile time. Only the constant strings
 * matter at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RemoteConfigKey {

    /**
     * Each string is the lookup key for both the Firebase and the local source.
     */
    companion object {
        /** 업데이트 버전 */
        const val UPDATE_VERSION = "update_version"
        /** 업데이트 메세지 */
        const val UPDATE_TEXT = "update_text"
        /** 네이티브 광고 (다른 로직을 참고하려면 admanager_native_ + name) */
        const val ADMANAGER_NATIVE_BANNER = "admanager_native_banner"
        /** 네이티브 광고 */
        const val ADMANAGER_NATIVE_POPUP = "admanager_native_popup"
        /** 광고 orderId 값 */
        const val ADS_ORDER_ID = "ads_order_id"
    }

}
