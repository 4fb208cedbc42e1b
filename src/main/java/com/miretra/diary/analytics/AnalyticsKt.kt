/*
 * Extension functions that let fragments, dialogs and activities report clicks and screen views
 * through Analytics. When no screen name is given, the caller's class simple name is used, and a
 * null activity sends nothing.
 */
@file:JvmName("AnalyticsKt")

package com.miretra.diary.analytics

import android.app.Activity

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.miretra.diary.analytics.key.ActionKey
import com.miretra.diary.analytics.key.EventKey

fun Fragment.eventButtonClick(label: String) {
    Analytics.sendEvent(EventKey.USER_INTERACTION, ActionKey.BUTTON_CLICK, label, javaClass.simpleName)
}

fun Fragment.eventDrawerClick(label: String) {
    Analytics.sendEvent(EventKey.USER_INTERACTION, ActionKey.BUTTON_CLICK, label, javaClass.simpleName)
}

/**
 * A fragment that is not attached to an activity has a null activity, so its screen view is
 * skipped.
 */
fun Fragment.eventScreen(screenName: String? = null) {
    activity?.let { Analytics.sendScreenEvent(it, screenName ?: this.javaClass.simpleName) }
}

fun DialogFragment.eventScreen(screenName: String? = null) {
    activity?.let { Analytics.sendScreenEvent(it, screenName ?: this.javaClass.simpleName) }
}

fun Activity?.eventScreen(screenName: String) {
    this?.let { Analytics.sendScreenEvent(it, screenName) }
}
