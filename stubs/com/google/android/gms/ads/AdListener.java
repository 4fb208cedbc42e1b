// Stand-in for Google Mobile Ads (not served by the registry): the callbacks of an ad load.
// With the stand-in, loads always end in onAdFailedToLoad with a "No fill" LoadAdError.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
