/*
 * Groups three nullable lists, each keeping its items in order as pairs of nullable ad and id
 * strings.
 */
package com.miretra.diary.data.repository.remoteconfig.network.response

data class AdsOrderResponse(
    val mainPopupStart: List<AdItem>?,
    val diaryListNativeBanner: List<AdItem>?,
    val mypageNativeBanner: List<AdItem>?
) {
    data class AdItem(
        val ad: String?,
        val id: String?
    )
}
