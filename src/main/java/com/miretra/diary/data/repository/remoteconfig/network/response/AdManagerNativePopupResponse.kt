/*
 * Holds a single nullable, mutable string under the main key.
 */
package com.miretra.diary.data.repository.remoteconfig.network.response

data class AdManagerNativePopupResponse(
    var main: String?,
)
