// Stand-in for the User Messaging Platform (not served by the registry): consent state kept in
// the app's SharedPreferences file "ump_standin" (key "consent_status": 0 unknown, 1 not
// required, 2 required, 3 obtained, the real SDK's ConsentStatus values). An update with no
// debug geography (the app's requests carry none) finds no regulated region, so consent is "not
// required" unless it was already obtained. Listeners run on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

final class StoredConsentInformation implements ConsentInformation {

    static final int UNKNOWN = 0;
    static final int NOT_REQUIRED = 1;
    static final int REQUIRED = 2;
    static final int OBTAINED = 3;

    private static final String PREFERENCES = "ump_standin";
    private static final String KEY_STATUS = "consent_status";

    private final SharedPreferences preferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    StoredConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                                         @NonNull final OnConsentInfoUpdateSuccessListener onSuccess,
                                         @NonNull OnConsentInfoUpdateFailureListener onFailure) {
        if (status() != OBTAINED) {
            preferences.edit().putInt(KEY_STATUS, NOT_REQUIRED).apply();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        });
    }

    @Override
    public boolean canRequestAds() {
        int status = status();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    int status() {
        return preferences.getInt(KEY_STATUS, UNKNOWN);
    }
}
