/*
 * Routes analytics calls from the app to FirebaseAnalyticsUtils through one facade; init must run
 * first, or events and screen views are silently dropped.
 */
package com.miretra.diary.analytics

import android.app.Activity
import android.content.Context

object Analytics {
    fun init(context: Context) {
        FirebaseAnalyticsUtils.init(context)
    }

    /**
     * Left at their defaults, ScreenName is stored as null and no Value key is added to the
     * bundle.
     */
    internal fun sendEvent(
        eventName: String,
        action: String,
        label: String,
        screenName: String? = null,
        value: Long? = null
    ) {
        FirebaseAnalyticsUtils.sendEvent(eventName, action, label, screenName, value)
    }

    internal fun sendScreenEvent(activity: Activity, screenName: String) {
        FirebaseAnalyticsUtils.sendScreenName(activity, screenName)
    }
}
