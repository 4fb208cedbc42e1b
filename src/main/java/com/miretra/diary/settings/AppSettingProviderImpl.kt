/*
 * Persists the app's settings as typed values under fixed string keys through the inherited
 * dbProvider. Each property's getter reads one key and its setter writes it, some with an explicit
 * default. Three settings are also offered as LiveData: each read seeds the inherited
 * settingLiveData with the stored value and its type, then maps its shared settings-map LiveData
 * to a stream that emits only when that key's value changes. resetSettings puts the sign-in,
 * sync-timestamp and lock values back to empty, zero or false and leaves the rest as stored.
 */
package com.miretra.diary.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import garbenex.lib.settings.SettingProvider
import garbenex.lib.utils.extension.distinctUntilChanged
import kotlin.reflect.KClass

class AppSettingProviderImpl(appContext: Context) : SettingProvider(appContext), AppSettingProvider {

    companion object {
        // minutes of the day, 22:00
        const val DEFAULT_ALARM_TIME: Int = 60 * 22
    }

    override var isFingerPrintLocked: Boolean
    set(enable) {
        // The key literal is the stored identity: getter and setter must use the same string, and
        // changing it leaves values written under the old key unread.
        dbProvider.putBoolean("pref_is_locked_finger_print", enable)
    }

    get() {
        // Defaults to true, so fingerprint lock reads as on until false is written.
        return dbProvider.getBoolean("pref_is_locked_finger_print", true)
    }

    override var isRecordedFirstDiary: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_is_recorded_first_diary", enable)
    }

    get() {
        // No default is passed, so a missing key yields whatever dbProvider's getBoolean gives
        // without one.
        return dbProvider.getBoolean("pref_is_recorded_first_diary")
    }

    override var isDevelopMode: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_develop_mode", enable)
    }

    get() {
        return dbProvider.getBoolean("pref_develop_mode")
    }

    override var isNotificationWriteDiaryEnable: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_is_notification_write_diary_enable", enable)
    }

    get() {
        // Defaults to true, so the write-diary reminder reads as enabled on a fresh store.
        return dbProvider.getBoolean("pref_is_notification_write_diary_enable", true)
    }

    override val isNotificationWriteDiaryEnableAsLiveData: LiveData<Boolean>
    get() {
        // Every read of this property calls setData, registers the type again and returns a new
        // LiveData with its own lastValue, so two reads give two independent streams.
        val settingLiveData = settingLiveData
        settingLiveData.setData("pref_is_notification_write_diary_enable", isNotificationWriteDiaryEnable)
        settingLiveData.mSettingTypeMap.put("pref_is_notification_write_diary_enable", Boolean::class)
        var lastValue: Boolean? = null
        // The map LiveData carries every setting, so this lambda reruns when any key changes; each
        // run returns a new MediatorLiveData and switchMap moves observers to it.
        return settingLiveData.mSettingMapLiveData.switchMap { map ->
            val data = MediatorLiveData<Boolean>()
            // The nullable cast yields null when the key is absent from the map.
            val value = map["pref_is_notification_write_diary_enable"] as Boolean?
            if (value == null) {
                // only these types are supported by the settings map
                val type: KClass<*> = Boolean::class
                // With Boolean among the listed types, this check falls through without throwing.
                when (type) {
                    Boolean::class, Int::class, Float::class, String::class, Long::class -> Unit
                    else -> throw IllegalArgumentException("Not supported data type")
                }
            }
            // Example: updates carry true, then true again after another key changed, then false;
            // the first and third runs set data.value, the second leaves data empty, so observers
            // see no repeat. A null value while lastValue is still null is never emitted.
            if (lastValue != value) {
                data.value = value
                lastValue = value
            }
            // Because each run builds a fresh data, suppressing repeats across map updates relies
            // on the lastValue check above.
            data.distinctUntilChanged()
        }.also {
            // switchMap already ran the lambda once, for the value the map holds now; clearing
            // lastValue lets that value reach the first observer.
            lastValue = null
        }
    }

    override var notificationWriteDiaryTime: Int
    set(time) {
        dbProvider.putInt("pref_is_notification_write_diary_time", time)
    }

    get() {
        // This key literal must match the one notificationWriteDiaryTimeAsLiveData uses, since
        // both read the same slot.
        return dbProvider.getInt("pref_is_notification_write_diary_time", DEFAULT_ALARM_TIME)
    }

    override val notificationWriteDiaryTimeAsLiveData: LiveData<Int>
    get() {
        val settingLiveData = settingLiveData
        settingLiveData.setData("pref_is_notification_write_diary_time", notificationWriteDiaryTime)
        settingLiveData.mSettingTypeMap.put("pref_is_notification_write_diary_time", Int::class)
        var lastValue: Int? = null
        // Same pipeline as the Boolean stream, typed Int: a change from 1320 to 1350 emits 1350,
        // while a change to another setting leaves the new data empty.
        return settingLiveData.mSettingMapLiveData.switchMap { map ->
            val data = MediatorLiveData<Int>()
            val value = map["pref_is_notification_write_diary_time"] as Int?
            if (value == null) {
                // only these types are supported by the settings map
                val type: KClass<*> = Int::class
                when (type) {
                    Boolean::class, Int::class, Float::class, String::class, Long::class -> Unit
                    else -> throw IllegalArgumentException("Not supported data type")
                }
            }
            if (lastValue != value) {
                data.value = value
                lastValue = value
            }
            data.distinctUntilChanged()
        }.also {
            // switchMap already ran the lambda once, for the value the map holds now; clearing
            // lastValue lets that value reach the first observer.
            lastValue = null
        }
    }

    override var isPremium: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_is_premium", enable)
    }

    get() {
        // Defaults to true when nothing has been stored under this key.
        return dbProvider.getBoolean("pref_is_premium", true)
    }

    override var oldVersion: Int
    set(version) {
        dbProvider.putInt("pref_key_old_version", version)
    }

    get() {
        return dbProvider.getInt("pref_key_old_version")
    }

    override var newVersion: Int
    set(version) {
        dbProvider.putInt("pref_key_new_version", version)
    }

    get() {
        return dbProvider.getInt("pref_key_new_version")
    }

    override var skipUpdateVersion: Long
    set(version) {
        dbProvider.putLong("pref_skip_update_version", version)
    }

    get() {
        return dbProvider.getLong("pref_skip_update_version")
    }

    override var removePopupDate: String
    set(yyyyMMdd) {
        dbProvider.putString("pref_remove_popup_date", yyyyMMdd)
    }

    get() {
        return dbProvider.getString("pref_remove_popup_date")
    }

    override var isLocked: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_is_locked", enable)
    }

    get() {
        // The explicit false default means a fresh store reads as unlocked.
        return dbProvider.getBoolean("pref_is_locked", false)
    }

    override val isLockedAsLiveData: LiveData<Boolean>
    get() {
        val settingLiveData = settingLiveData
        settingLiveData.setData("pref_is_locked", isLocked)
        settingLiveData.mSettingTypeMap.put("pref_is_locked", Boolean::class)
        var lastValue: Boolean? = null
        // Same pattern as the other LiveData getters, reading the pref_is_locked key that isLocked
        // and resetSettings write.
        return settingLiveData.mSettingMapLiveData.switchMap { map ->
            val data = MediatorLiveData<Boolean>()
            val value = map["pref_is_locked"] as Boolean?
            if (value == null) {
                // only these types are supported by the settings map
                val type: KClass<*> = Boolean::class
                when (type) {
                    Boolean::class, Int::class, Float::class, String::class, Long::class -> Unit
                    else -> throw IllegalArgumentException("Not supported data type")
                }
            }
            if (lastValue != value) {
                data.value = value
                lastValue = value
            }
            data.distinctUntilChanged()
        }.also {
            // switchMap already ran the lambda once, for the value the map holds now; clearing
            // lastValue lets that value reach the first observer.
            lastValue = null
        }
    }

    override var appLaunchCount: Int
    set(count) {
        dbProvider.putInt("pref_app_launch_count", count)
    }

    get() {
        return dbProvider.getInt("pref_app_launch_count")
    }

    override var isConfirmedFeedback: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_is_confirmed_feedback", enable)
    }

    get() {
        return dbProvider.getBoolean("pref_is_confirmed_feedback")
    }

    override var isConfirmedReview: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_is_confirmed_review", enable)
    }

    get() {
        return dbProvider.getBoolean("pref_is_confirmed_review")
    }

    override var lastUid: String
    set(uid) {
        dbProvider.putString("pref_last_uid", uid)
    }

    get() {
        return dbProvider.getString("pref_last_uid")
    }

    override var firebaseUserId: String
    set(id) {
        dbProvider.putString("pref_firebase_user_id", id)
    }

    get() {
        return dbProvider.getString("pref_firebase_user_id")
    }

    override var lastLoginProvider: String
    set(providerName) {
        dbProvider.putString("pref_last_login_provider", providerName)
    }

    get() {
        return dbProvider.getString("pref_last_login_provider")
    }

    override var isLoginSkip: Boolean
    set(enable) {
        dbProvider.putBoolean("pref_is_login_skip", enable)
    }

    get() {
        return dbProvider.getBoolean("pref_is_login_skip")
    }

    override var diaryItemLastModifiedTime: Long
    set(time) {
        // The stored key contains firebase though the property name does not; timestamps already
        // saved live under this literal.
        dbProvider.putLong("pref_firebase_diary_last_modified_time", time)
    }

    get() {
        return dbProvider.getLong("pref_firebase_diary_last_modified_time")
    }

    override fun setFirebaseFirstInitComplete() {
        // Only ever writes true; nothing in this class clears it, and resetSettings leaves it set.
        dbProvider.putBoolean("pref_firebase_first_init_complete", true)
    }

    override val firebaseFirstInitComplete: Boolean
    get() {
        return dbProvider.getBoolean("pref_firebase_first_init_complete")
    }

    override fun resetSettings() {
        // Premium, notification, version, launch-count and feedback values are not touched here,
        // so they survive a reset.
        isLocked = false
        firebaseUserId = ""
        lastUid = ""
        lastLoginProvider = ""
        // Both sync timestamps return to 0, the same value the Long getters give when they have no
        // explicit default.
        diaryItemLastModifiedTime = 0
        tagItemLastModifiedTime = 0
        // Runs after isLocked is already false, so between the two writes the store holds an
        // unlocked state with the old password rather than a locked state with none.
        lockEncryptPassword = ""
        isLoginSkip = false
    }

    override var lockEncryptPassword: String
    set(password) {
        dbProvider.putString("pref_encrypt_lock_password", password)
    }

    get() {
        return dbProvider.getString("pref_encrypt_lock_password")
    }

    override var tagItemLastModifiedTime: Long
    set(time) {
        // Paired with diaryItemLastModifiedTime; resetSettings zeroes both together.
        dbProvider.putLong("pref_firebase_tag_last_modified_time",time)
    }

    get() {
        return dbProvider.getLong("pref_firebase_tag_last_modified_time")
    }

}
