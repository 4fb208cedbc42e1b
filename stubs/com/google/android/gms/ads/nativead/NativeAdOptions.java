// Stand-in for Google Mobile Ads (not served by the registry): options of native ad loads.
package com.google.android.gms.ads.nativead;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.VideoOptions;

/**
 * Only video options are held; the real class also carries AdChoices placement and media aspect
 * ratio.
 */
public final class NativeAdOptions {

    private final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    @Override
    public String toString() {
        return "NativeAdOptions{" + videoOptions + "}";
    }

    public static final class Builder {
        private VideoOptions videoOptions;

        @NonNull
        public Builder setVideoOptions(@NonNull VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        @NonNull
        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
