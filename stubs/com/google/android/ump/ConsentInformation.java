// Stand-in for the User Messaging Platform (not served by the registry): the app's consent
// state. See UserMessagingPlatform for how the stand-in keeps and updates it.
package com.google.android.ump;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError error);
    }

    void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                                  @NonNull OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                  @NonNull OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener);

    /** True once the update found that consent is not required, or consent was obtained. */
    boolean canRequestAds();
}
