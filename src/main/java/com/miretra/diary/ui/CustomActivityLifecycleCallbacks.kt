/*
 * Detects the app returning from the background by counting started activities and, while the
 * settings store reports the app locked, brings PinLockActivity to the front. Starts increment the
 * count and stops decrement it, and both skip PinLockActivity by its simple class name, so the
 * lock screen itself never moves the count.
 */
package com.miretra.diary.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.miretra.diary.R
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.ui.pinlock.LockType
import com.miretra.diary.ui.pinlock.PinLockActivity
import garbenex.lib.log.logger.L

class CustomActivityLifecycleCallbacks(private val settingRepository: AppSettingProvider) : Application.ActivityLifecycleCallbacks {
    private var status = AppStatus.BACKGROUND

    /**
     * Kept at zero or above. Example: A starts (1, prompt), B starts (2), both stop (0), then A
     * starts again (1, prompt again).
     */
    private var activityCount = 0
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        L.d(activity.javaClass.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {
        L.d(activity.javaClass.simpleName)
        // PinLockActivity 는 시작 시 카운트하지 않는다.
        if (activity.javaClass.simpleName == "PinLockActivity")
            return

        activityCount++
        if (activityCount == 1) {
            status = AppStatus.BACKGROUND
            L.d("${activity.javaClass.simpleName} unlocked $unlocked}")
            // Only the 0-to-1 step can prompt, so switching between activities inside the app
            // never asks for the PIN.
            if (settingRepository.isLocked && !unlocked) {
                Intent(activity, PinLockActivity::class.java).apply {
                }.also {
                    it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.putExtra("type", LockType.CONFIRM_FROM_BACKGROUND)
                    activity.startActivity(it)
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.exit_hold)
                }
            }
            // Cleared on every 0-to-1 step, so a true value skips the prompt for one return only.
            unlocked = false
        } else if (activityCount > 1) {
            status = AppStatus.BACKGROUND
        }
    }

    override fun onActivityResumed(activity: Activity) {
        L.d(activity.javaClass.simpleName)
        if (activity.javaClass.simpleName == "PinLockActivity")
            return

        // Handles a resume that arrives with the count at zero or below, so a later stop cannot
        // leave the count negative.
        if (activityCount <= 0) {
            activityCount = 1
        }
    }

    override fun onActivityPaused(activity: Activity) {
        L.d(activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity) {
        L.d(activity.javaClass.simpleName)
        if (activity.javaClass.simpleName == "PinLockActivity")
            return
        activityCount--
        if (activityCount <= 0) {
            status = AppStatus.BACKGROUND
            activityCount = 0
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        L.d(activity.javaClass.simpleName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        L.d(activity.javaClass.simpleName)
    }
    companion object {
        /**
         * Shared by all instances; true skips the next prompt.
         */
        var unlocked = false
    }
}
