/*
 * Gathers, as constants of an annotation type, the string keys under which the app's settings are
 * stored. Because the annotation is kept in source only, just the constants outlast compilation,
 * and they are inlined wherever they are used.
 */
package com.miretra.diary.settings;

import garbenex.lib.settings.PrefKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@PrefKey
public @interface AppPrefKey {
    /**
     * Stored values are found by these strings, not by the constant names. Editing a string leaves
     * settings saved under the old one unread, and two constants sharing one string would share
     * one stored value.
     */
    String PREF_DEVELOP_MODE = "pref_develop_mode";
    String PREF_IS_RECORDED_FIRST_DIARY = "pref_is_recorded_first_diary";
    String PREF_IS_LOGIN_SKIP = "pref_is_login_skip";
    String PREF_KEY_OLD_VERSION = "pref_key_old_version";
    String PREF_KEY_NEW_VERSION = "pref_key_new_version";
    String PREF_FIREBASE_FIRST_INIT_COMPLETE = "pref_firebase_first_init_complete";
    String PREF_FIREBASE_TAG_LAST_MODIFIED_TIME = "pref_firebase_tag_last_modified_time";
    String PREF_FIREBASE_DIARY_LAST_MODIFIED_TIME = "pref_firebase_diary_last_modified_time";
    String PREF_LAST_UID = "pref_last_uid";
    String PREF_LAST_LOGIN_PROVIDER = "pref_last_login_provider";
    String PREF_FIREBASE_USER_ID = "pref_firebase_user_id";

    String PREF_USER_PROPERTY_FLAVOR = "pref_user_property_flavor";
    String PREF_IS_CONFIRMED_FEEDBACK = "pref_is_confirmed_feedback";
    String PREF_IS_CONFIRMED_REVIEW = "pref_is_confirmed_review";
    String PREF_IS_NOTIFICATION_WRITE_DIARY_ENABLE = "pref_is_notification_write_diary_enable";
    String PREF_IS_NOTIFICATION_WRITE_DIARY_TIME = "pref_is_notification_write_diary_time";
    String PREF_ENCRYPT_LOCK_PASSWORD = "pref_encrypt_lock_password";
    String PREF_IS_LOCKED = "pref_is_locked";
    String PREF_IS_LOCKED_FINGER_PRINT = "pref_is_locked_finger_print";

    String PREF_APP_LAUNCH_COUNT = "pref_app_launch_count";

    String PREF_SKIP_POPUP_AD_DATE = "pref_remove_popup_ad_today";
    String PREF_REMOVE_POPUP_DATE = "pref_remove_popup_date";
    String PREF_SKIP_UPDATE_VERSION = "pref_skip_update_version";
    String PREF_IS_PREMIUM = "pref_is_premium";
}
