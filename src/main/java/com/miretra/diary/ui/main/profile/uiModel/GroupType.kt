/*
 * Source-only annotation restricting Int parameters to the GROUP_TAG or GROUP_MOOD constants.
 */
package com.miretra.diary.ui.main.profile.uiModel

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class GroupType {
    companion object {
        const val GROUP_TAG = 0
        const val GROUP_MOOD = 1
    }
}
