/*
 * Holds native banner ad configuration as a nullable refresh rate plus nullable string lists under
 * named keys, all mutable vars.
 */
package com.miretra.diary.data.repository.remoteconfig.network.response

data class AdManagerNativeBannerResponse(
    var refreshRate: Long?,
    var calendarFullDetail: List<String>?,
    var cardMenu: List<String>?,
    var cardSort: List<String>?,
    var contraceptionSelect: List<String>?,
    var main: List<String>?,
    var recordBody: List<String>?,
    var recordMedicine: List<String>?,
    var recordTask: List<String>?,
    var settings: List<String>?,
    var sortMedicine: List<String>?,
    var wheelDatePicker: List<String>?,
)
