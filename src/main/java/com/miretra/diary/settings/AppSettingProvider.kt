/*
 * Declares the app's settings contract: read-write properties for launch, notification, sync,
 * account, update and lock state, plus LiveData views of some of them so observers can react to
 * changes; implementations choose the storage.
 */
package com.miretra.diary.settings

import androidx.lifecycle.LiveData
import garbenex.lib.settings.observer.SettingObserver

interface AppSettingProvider : SettingObserver {

    fun resetSettings()
    fun setFirebaseFirstInitComplete()

    var isDevelopMode: Boolean
    var appLaunchCount: Int
    var isRecordedFirstDiary: Boolean

    //notification
    var isNotificationWriteDiaryEnable: Boolean
    var notificationWriteDiaryTime: Int
    /**
     * Read-only LiveData counterparts of the two notification properties above.
     */
    val isNotificationWriteDiaryEnableAsLiveData: LiveData<Boolean>
    val notificationWriteDiaryTimeAsLiveData: LiveData<Int>

    var isConfirmedFeedback: Boolean
    var isConfirmedReview: Boolean
    var skipUpdateVersion : Long
    var removePopupDate : String

    // data sync
    val firebaseFirstInitComplete: Boolean
    var firebaseUserId: String
    var lastLoginProvider: String
    var lastUid: String
    var tagItemLastModifiedTime : Long
    var diaryItemLastModifiedTime : Long

    //account
    var isLoginSkip: Boolean
    var isPremium: Boolean

    //update
    var newVersion: Int
    var oldVersion: Int

    // lock
    var isLocked: Boolean
    val isLockedAsLiveData: LiveData<Boolean>
    var isFingerPrintLocked: Boolean
    var lockEncryptPassword : String
}
