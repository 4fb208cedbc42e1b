/*
 * Holds update-prompt text as two required groups; unlike the other responses here, every field is
 * non-null.
 */
package com.miretra.diary.data.repository.remoteconfig.network.response

data class UpdateTextResponse(
    // "critical" 객체
    val critical: Critical,
    // "basic" 객체
    val basic: Basic
) {
    data class Critical(
        val body: String,
        val confirm: String,
        val market: String,
        val url: String
    )

    /**
     * Carries cancel and skip strings that Critical lacks; its other four fields match Critical's.
     */
    data class Basic(
        val body: String,
        val cancel: String,
        val confirm: String,
        val market: String,
        val skip: String,
        val url: String
    )
}
