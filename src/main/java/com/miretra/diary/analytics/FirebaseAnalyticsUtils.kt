/*
 * Holds one process-wide FirebaseAnalytics instance and turns event, screen and user-property
 * calls into calls on it. Until init has been called, analytics is null, so every call is a no-op
 * apart from its log line. Events pack action, label, screen name and an optional value into a
 * Bundle under fixed keys.
 */
package com.miretra.diary.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.MainThread

import com.google.firebase.analytics.FirebaseAnalytics

import garbenex.lib.log.logger.L

import java.util.concurrent.atomic.AtomicBoolean

class FirebaseAnalyticsUtils {
    companion object {
        private var analytics: FirebaseAnalytics? = null

        private val initialized = AtomicBoolean()

        @JvmStatic
        fun init(context: Context) {
            // Because of getAndSet, only the first call fetches the instance; later calls do
            // nothing, even with another Context.
            if (!initialized.getAndSet(true)) {
                analytics = FirebaseAnalytics.getInstance(context)
            }
        }

        @JvmStatic
        fun sendEvent(
            eventName: String,
            action: String,
            label: String?,
            screenName: String?,
            value: Long? = null
        ) {
            val params = Bundle()
            params.putString("Action", action)
            params.putString("Label", label)
            params.putString("ScreenName", screenName)
            // Value is added only when it is non-null, so events without one carry no Value key.
            value?.let { params.putLong("Value", it) }
            analytics?.logEvent(eventName, params)
        }

        @MainThread
        fun sendScreenName(activity: Activity, name: String? = null) {
            L.d("sendScreenName $name")
            analytics?.setCurrentScreen(activity, name, name)
        }

        fun setUserProperty(key: String, value: String) {
            L.d("setUserProperty key : $key value : $value")
            analytics?.setUserProperty(key, value)
        }
    }
}
