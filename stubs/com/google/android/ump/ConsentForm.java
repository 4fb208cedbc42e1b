// Stand-in for the User Messaging Platform (not served by the registry): the consent form; the
// app only uses its dismissal callback (through loadAndShowConsentFormIfRequired).
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {

    /** Called when the form is dismissed or was not needed; the error is null on success. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
