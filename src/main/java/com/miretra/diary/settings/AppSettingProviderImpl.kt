package com.miretra.diary.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import garbenex.lib.settings.SettingProvider
import garbenex.lib.utils.extension.distinctUntilChanged
import kotlin.reflect.KClass

class AppSettingProviderImpl(appContext: Context) : SettingProvider(appContext), AppSettingProvider {

    companion object {
        // minutes of the day, 22:00
        const val DEFAULT_ALARM_TIME: Int = 60 * 22
    }

    override fun setFingerPrintLocked(enable: Boolean) {
        dbProvider.putBoolean("pref_is_locked_finger_print", enable)
    }

    override fun isFingerPrintLocked(): Boolean {
        // Defaults to true when the key has never been written.
        return dbProvider.getBoolean("pref_is_locked_finger_print", true)
    }

    override fun setRecordedFirstDiary(enable: Boolean) {
        dbProvider.putBoolean("pref_is_recorded_first_diary", enable)
    }

    override fun isRecordedFirstDiary(): Boolean {
        return dbProvider.getBoolean("pref_is_recorded_first_diary")
    }

    override fun setDevelopMode(enable: Boolean) {
        dbProvider.putBoolean("pref_develop_mode", enable)
    }

    override fun isDevelopMode(): Boolean {
        return dbProvider.getBoolean("pref_develop_mode")
    }

    override fun setNotificationWriteDiaryEnable(enable: Boolean) {
        dbProvider.putBoolean("pref_is_notification_write_diary_enable", enable)
    }

    override fun isNotificationWriteDiaryEnable(): Boolean {
        // Notifications count as enabled until the user turns them off.
        return dbProvider.getBoolean("pref_is_notification_write_diary_enable", true)
    }

    override fun isNotificationWriteDiaryEnableAsLiveData(): LiveData<Boolean?> {
        val settingLiveData = settingLiveData
        // Seeds the shared map with the stored value, so the first emission already carries the
        // setting.
        settingLiveData.setData("pref_is_notification_write_diary_enable", isNotificationWriteDiaryEnable())
        // Records the key's type so the shared map knows this key holds a Boolean.
        settingLiveData.mSettingTypeMap.put("pref_is_notification_write_diary_enable", Boolean::class)
        var lastValue: Boolean? = null
        // Each call gets its own lastValue, captured by this lambda and shared across every map
        // emission. When the value has not changed, the new MediatorLiveData is left without a
        // value, so observers receive nothing for that emission.
        return Transformations.switchMap(settingLiveData.mSettingMapLiveData) { map ->
            val data = MediatorLiveData<Boolean?>()
            // The key must match the one used by the setter and getter, or the stream stays null.
            val value = map["pref_is_notification_write_diary_enable"] as Boolean?
            if (value == null) {
                // only these types are supported by the settings map
                val type: KClass<*> = Boolean::class
                when (type) {
                    Boolean::class, Int::class, Float::class, String::class, Long::class -> Unit
                    else -> throw IllegalArgumentException("Not supported data type")
                }
            }
            // If the first value seen is null, it equals the initial lastValue and is never
            // emitted.
            if (lastValue != value) {
                data.value = value
                lastValue = value
            }
            data.distinctUntilChanged()
        }
    }

    override fun setNotificationWriteDiaryTime(time: Int) {
        dbProvider.putInt("pref_is_notification_write_diary_time", time)
    }

    override fun getNotificationWriteDiaryTime(): Int {
        // The value is minutes since midnight. Without a stored value this returns 60 * 22 = 1320,
        // which is 22:00.
        return dbProvider.getInt("pref_is_notification_write_diary_time", DEFAULT_ALARM_TIME)
    }

    override fun getNotificationWriteDiaryTimeAsLiveData(): LiveData<Int?> {
        val settingLiveData = settingLiveData
        // Seeds with the stored minute-of-day, or 1320 if none is stored.
        settingLiveData.setData("pref_is_notification_write_diary_time", getNotificationWriteDiaryTime())
        settingLiveData.mSettingTypeMap.put("pref_is_notification_write_diary_time", Int::class)
        var lastValue: Int? = null
        // Same pattern as the Boolean stream: a value equal to the last one emitted yields a
        // MediatorLiveData with no value, so observers are not notified.
        return Transformations.switchMap(settingLiveData.mSettingMapLiveData) { map ->
            val data = MediatorLiveData<Int?>()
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
        }
    }

    override fun setPremium(enable: Boolean) {
        dbProvider.putBoolean("pref_is_premium", enable)
    }

    override fun isPremium(): Boolean {
        return dbProvider.getBoolean("pref_is_premium", true)
    }

    override fun setOldVersion(version: Int) {
        dbProvider.putInt("pref_key_old_version", version)
    }

    override fun getOldVersion(): Int {
        return dbProvider.getInt("pref_key_old_version")
    }

    override fun setNewVersion(version: Int) {
        dbProvider.putInt("pref_key_new_version", version)
    }

    override fun getNewVersion(): Int {
        return dbProvider.getInt("pref_key_new_version")
    }

    override fun setSkipUpdateVersion(version: Long) {
        dbProvider.putLong("pref_skip_update_version", version)
    }

    override fun getSkipUpdateVersion(): Long {
        return dbProvider.getLong("pref_skip_update_version")
    }

    override fun setRemovePopupDate(yyyyMMdd: String) {
        dbProvider.putString("pref_remove_popup_date", yyyyMMdd)
    }

    override fun getRemovePopupDate(): String {
        return dbProvider.getString("pref_remove_popup_date")
    }

    override fun setLocked(enable: Boolean) {
        dbProvider.putBoolean("pref_is_locked", enable)
    }

    override fun isLocked(): Boolean {
        // Defaults to false, so a fresh install starts unlocked.
        return dbProvider.getBoolean("pref_is_locked", false)
    }

    override fun isLockedAsLiveData(): LiveData<Boolean?> {
        val settingLiveData = settingLiveData
        // Seeds the shared map with the stored lock flag before the stream is built.
        settingLiveData.setData("pref_is_locked", isLocked())
        settingLiveData.mSettingTypeMap.put("pref_is_locked", Boolean::class)
        var lastValue: Boolean? = null
        return Transformations.switchMap(settingLiveData.mSettingMapLiveData) { map ->
            val data = MediatorLiveData<Boolean?>()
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
        }
    }

    override fun setAppLaunchCount(count: Int) {
        dbProvider.putInt("pref_app_launch_count", count)
    }

    override fun getAppLaunchCount(): Int {
        return dbProvider.getInt("pref_app_launch_count")
    }

    override fun setConfirmedFeedback(enable: Boolean) {
        dbProvider.putBoolean("pref_is_confirmed_feedback", enable)
    }

    override fun isConfirmedFeedback(): Boolean {
        return dbProvider.getBoolean("pref_is_confirmed_feedback")
    }

    override fun setConfirmedReview(enable: Boolean) {
        dbProvider.putBoolean("pref_is_confirmed_review", enable)
    }

    override fun isConfirmedReview(): Boolean {
        return dbProvider.getBoolean("pref_is_confirmed_review")
    }

    override fun setLastUid(uid: String) {
        dbProvider.putString("pref_last_uid", uid)
    }

    override fun getLastUid(): String {
        return dbProvider.getString("pref_last_uid")
    }

    override fun setFirebaseUserId(id: String) {
        dbProvider.putString("pref_firebase_user_id", id)
    }

    override fun getFirebaseUserId(): String {
        return dbProvider.getString("pref_firebase_user_id")
    }

    override fun setLastLoginProvider(providerName: String) {
        dbProvider.putString("pref_last_login_provider", providerName)
    }

    override fun getLastLoginProvider(): String {
        return dbProvider.getString("pref_last_login_provider")
    }

    override fun setLoginSkip(enable: Boolean) {
        dbProvider.putBoolean("pref_is_login_skip", enable)
    }

    override fun isLoginSkip(): Boolean {
        return dbProvider.getBoolean("pref_is_login_skip")
    }

    override fun setDiaryItemLastModifiedTime(time: Long) {
        dbProvider.putLong("pref_firebase_diary_last_modified_time", time)
    }

    override fun getDiaryItemLastModifiedTime() : Long {
        return dbProvider.getLong("pref_firebase_diary_last_modified_time")
    }

    /**
     * Only ever writes true. Neither this class nor resetSettings clears it.
     */
    override fun setFirebaseFirstInitComplete() {
        dbProvider.putBoolean("pref_firebase_first_init_complete", true)
    }

    override fun getFirebaseFirstInitComplete() : Boolean {
        return dbProvider.getBoolean("pref_firebase_first_init_complete")
    }

    /**
     * Clears only the lock, account and sync keys. Fingerprint, notification, premium, version,
     * launch-count and feedback keys keep their values.
     */
    override fun resetSettings() {
        // The lock is turned off before its password is cleared. At no step is the flag true while
        // the stored password is empty.
        setLocked(false)
        setFirebaseUserId("")
        setLastUid("")
        setLastLoginProvider("")
        // Both last-modified times go back to 0 together, so diary and tag items are reset to the
        // same starting point.
        setDiaryItemLastModifiedTime(0)
        setTagItemLastModifiedTime(0)
        setLockEncryptPassword("")
        setLoginSkip(false)
    }

    override fun setLockEncryptPassword(password: String) {
        dbProvider.putString("pref_encrypt_lock_password", password)
    }

    override fun getLockEncryptPassword() : String {
        return dbProvider.getString("pref_encrypt_lock_password")
    }

    override fun setTagItemLastModifiedTime(time: Long) {
        dbProvider.putLong("pref_firebase_tag_last_modified_time",time)
    }

    override fun getTagItemLastModifiedTime() : Long {
        return dbProvider.getLong("pref_firebase_tag_last_modified_time")
    }

}
