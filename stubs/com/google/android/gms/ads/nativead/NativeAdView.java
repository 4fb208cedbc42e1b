// Stand-in for Google Mobile Ads (not served by the registry): the container a native ad is
// shown in (used in the app's layouts). It keeps the asset views the app registers and the ad
// bound to it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View iconView;
    private View imageView;
    private NativeAd nativeAd;

    public NativeAdView(@NonNull Context context) {
        super(context);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(@Nullable View view) {
        headlineView = view;
    }

    @Nullable
    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(@Nullable View view) {
        bodyView = view;
    }

    @Nullable
    public View getIconView() {
        return iconView;
    }

    public void setIconView(@Nullable View view) {
        iconView = view;
    }

    @Nullable
    public View getImageView() {
        return imageView;
    }

    public void setImageView(@Nullable View view) {
        imageView = view;
    }

    public void setNativeAd(@NonNull NativeAd ad) {
        nativeAd = ad;
    }

    @Override
    public String toString() {
        return "NativeAdView{ad=" + nativeAd + "}";
    }
}
