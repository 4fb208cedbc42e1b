// Stand-in for Google Mobile Ads (not served by the registry): loads native and custom-format
// ads. Every requested ad ends in onAdFailedToLoad with "No fill" (one call per requested ad),
// delivered on the main thread; no NativeAd is ever produced.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class AdLoader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(@NonNull AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(@NonNull AdRequest adRequest, int maxNumberOfAds) {
        final int count = Math.max(1, Math.min(maxNumberOfAds, 5));
        loading = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                for (int i = 0; i < count; i++) {
                    adListener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    @Override
    public String toString() {
        return "AdLoader{loading=" + loading + "}";
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener adListener = new AdListener() {
        };
        private boolean wantsAds;

        public Builder(@NonNull Context context, @NonNull String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * Unlike the real SDK, which hands each loaded NativeAd to this listener, this stub
         * ignores it and only records that a format was asked for.
         */
        @NonNull
        public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            wantsAds = true;
            return this;
        }

        @NonNull
        public Builder forCustomFormatAd(@NonNull String customFormatId,
                                         @NonNull NativeCustomFormatAd.OnCustomFormatAdLoadedListener onCustomFormatAdLoadedListener,
                                         @Nullable NativeCustomFormatAd.OnCustomClickListener onCustomClickListener) {
            wantsAds = true;
            return this;
        }

        /**
         * The options are ignored in this stub, whereas the real SDK applies them to native loads.
         */
        @NonNull
        public Builder withNativeAdOptions(@NonNull NativeAdOptions options) {
            return this;
        }

        @NonNull
        public Builder withAdListener(@NonNull AdListener listener) {
            this.adListener = listener;
            return this;
        }

        @NonNull
        public AdLoader build() {
            if (!wantsAds) {
                throw new IllegalStateException("No ad format was requested from the AdLoader for " + adUnitId + ".");
            }
            return new AdLoader(adListener);
        }
    }
}
