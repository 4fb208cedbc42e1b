/*
 * Lists the allowed event names, so lint can check Strings annotated with EventKey.
 */
package com.miretra.diary.analytics.key

import androidx.annotation.StringDef

@StringDef(
    EventKey.USER_INTERACTION
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class EventKey {
    companion object {
        const val USER_INTERACTION = "user_interaction"
    }
}
