/*
 * Lists the allowed action strings, so lint can limit Strings annotated with ActionKey to these
 * constants.
 */
package com.miretra.diary.analytics.key

import androidx.annotation.StringDef

@StringDef(
    ActionKey.BUTTON_CLICK,
    ActionKey.DRAWER_CLICK
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class ActionKey {
    companion object {
        const val BUTTON_CLICK = "button_click"
        const val DRAWER_CLICK = "drawer_click"
    }
}
