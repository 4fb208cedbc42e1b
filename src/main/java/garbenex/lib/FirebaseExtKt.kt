/*
 * Null-safe FirebaseUser extensions that read the first provider entry whose id, ignoring case, is
 * not "firebase"; getDisplayName tries the user's own display name first.
 */
package garbenex.lib

import com.google.firebase.auth.FirebaseUser

import garbenex.lib.log.logger.L

fun FirebaseUser?.getDisplayName(): String? {
    return this?.displayName
        ?: this?.providerData?.find {
            it.providerId.lowercase() != "firebase"
        }?.displayName
            .also { L.d("displayName : $it") }
}

fun FirebaseUser?.getProviderEmail(): String? = this?.providerData?.firstOrNull {
    it.providerId.lowercase() != "firebase"
}?.email

fun FirebaseUser?.getProviderName(): String? {
    return this?.providerData?.find {
        it.providerId.lowercase() != "firebase"
    }?.providerId
        .also {
            L.d("providerName : $it")
        }
}
