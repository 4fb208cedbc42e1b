// Stand-in for Google Mobile Ads (not served by the registry): a loaded custom-format ad. The
// stand-in never loads one (every load is "No fill"), so this only gives the app's code its type.
package com.google.android.gms.ads.nativead;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NativeCustomFormatAd {

    /** Called with each custom-format ad an AdLoader loads. */
    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(@NonNull NativeCustomFormatAd ad);
    }

    /** Called when an asset of a custom-format ad is clicked. */
    interface OnCustomClickListener {
        void onCustomClick(@NonNull NativeCustomFormatAd ad, @NonNull String assetName);
    }

    @Nullable
    CharSequence getText(@NonNull String assetName);

    @Nullable
    NativeAd.Image getImage(@NonNull String assetName);

    void performClick(@NonNull String assetName);

    void recordImpression();

    void destroy();
}
