// Stand-in for the User Messaging Platform (not served by the registry): gives the stored
// consent information (StoredConsentInformation) and, having no consent form to show, reports
// the form as done when consent is not required and as an error when it still is.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    @NonNull
    public static ConsentInformation getConsentInformation(@NonNull Context context) {
        return new StoredConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(@NonNull Activity activity,
                                                        @NonNull final ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        int status = new StoredConsentInformation(activity).status();
        final FormError error;
        if (status == StoredConsentInformation.UNKNOWN) {
            error = new FormError(3, "Consent info must be updated before the form is loaded.");
        } else if (status == StoredConsentInformation.REQUIRED) {
            error = new FormError(1, "The stand-in has no consent form to show.");
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onConsentFormDismissedListener.onConsentFormDismissed(error);
            }
        });
    }
}
