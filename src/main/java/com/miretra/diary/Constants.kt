/*
 * Shared app-wide constants for images, uploads, sharing, storage, password checks and ads.
 */
package com.miretra.diary

import java.util.regex.Pattern

object Constants {
    const val IMAGE_SIZE = 1080
    const val PREMIUM_UPLOAD_IMAGE_MAX_COUNT = 1

    const val FIREBASE_DYNAMIC_LINK = "https://diary-share.example/share"

    const val CRYPT_LOCK_KEY = "YOUR_CRYPT_LOCK_KEY"

    const val FIRESTORE_USER_DATA_REF = "user_data"

    /**
     * Compiled on first use; it matches only passwords of 8 to 16 characters that contain at least
     * one digit and one ASCII letter.
     */
    private val validPasswordPatternLazy = lazy { Pattern.compile("(?=^.{8,16}\$)(?=.*\\d)(?=.*[a-zA-Z]).*") }
    val VALID_PASSWORD_REGEX_ALPHA_NUM: Pattern by validPasswordPatternLazy

    const val ADMANAGER_NATIVE_TYPE_BANNER = "11887920"
    const val ADMANAGER_NATIVE_TYPE_POPUP = "11888177"
}
