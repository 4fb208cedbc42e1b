// Stand-in for Google Mobile Ads (not served by the registry): an ad request (the stand-in's
// requests carry nothing, as the app sets nothing on them).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdRequest {

    protected AdRequest() {
    }

    public static class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
