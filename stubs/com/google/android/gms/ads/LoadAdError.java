// Stand-in for Google Mobile Ads (not served by the registry): why an ad did not load. The
// stand-in only produces code 3 (ERROR_CODE_NO_FILL), "No fill.".
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class LoadAdError {

    static final int ERROR_CODE_NO_FILL = 3;
    static final String MOBILE_ADS_DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", MOBILE_ADS_DOMAIN);
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ \"Code\": " + code + ", \"Message\": \"" + message + "\", \"Domain\": \"" + domain + "\" }";
    }
}
