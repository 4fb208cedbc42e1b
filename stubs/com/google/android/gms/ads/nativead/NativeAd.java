// Stand-in for Google Mobile Ads (not served by the registry): a loaded native ad. The stand-in
// never loads one (every load is "No fill"), so this only gives the app's code its type.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class NativeAd {

    /** An image asset of an ad. */
    public abstract static class Image {
        @Nullable
        public abstract Drawable getDrawable();
    }

    /** Called with each native ad an AdLoader loads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }

    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @NonNull
    public abstract List<Image> getImages();

    @Nullable
    public abstract Image getIcon();

    public abstract void destroy();
}
