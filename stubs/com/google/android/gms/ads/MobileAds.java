// Stand-in for Google Mobile Ads (not served by the registry): initialize marks the SDK ready
// and calls the listener back on the main thread; the request configuration and the app
// volume/mute settings are kept.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static final String TAG = "MobileAdsStandIn";
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static float appVolume = 1f;
    private static boolean appMuted;
    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(@NonNull Context context, @Nullable final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (MobileAds.class) {
                    initialized = true;
                }
                Log.i(TAG, "initialized (no ad networks: every load ends with No fill), " + requestConfiguration);
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus() {
                        @Override
                        public String toString() {
                            return "InitializationStatus{initialized=" + initialized + "}";
                        }
                    });
                }
            }
        });
    }

    public static synchronized void setRequestConfiguration(@NonNull RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Volume between 0 and 1; other values are ignored as by the real SDK. */
    public static synchronized void setAppVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            Log.w(TAG, "the app volume must be a value between 0 and 1 inclusive");
            return;
        }
        appVolume = volume;
    }

    public static synchronized void setAppMuted(boolean muted) {
        appMuted = muted;
        Log.d(TAG, "app volume " + appVolume + (appMuted ? ", muted" : ""));
    }
}
