// Stand-in for Firebase Analytics (not served by the registry): keeps what it is given (events
// with their parameters, user properties, screens) in memory and logs each with android.util.Log
// (tag "FirebaseAnalyticsStandIn"). Names are checked as the real SDK checks them, and invalid
// ones are dropped with a warning.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalyticsStandIn";
    private static final Pattern NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]*$");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    private static final int MAX_EVENT_NAME = 40;
    private static final int MAX_USER_PROPERTY_NAME = 24;
    private static final int MAX_USER_PROPERTY_VALUE = 36;
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();
    private final List<String> screens = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        // The check here is on form, length and reserved prefixes only; the real SDK also drops
        // events that use its reserved event names.
        if (!validName(name, MAX_EVENT_NAME)) {
            Log.w(TAG, "event dropped, invalid name: " + name);
            return;
        }
        StringBuilder record = new StringBuilder(name).append(' ').append('{');
        // Parameters are recorded as given, while the real SDK also limits each event to 25
        // parameters with names up to 40 and string values up to 100 characters.
        if (params != null) {
            boolean first = true;
            for (String key : params.keySet()) {
                record.append(first ? "" : ", ").append(key).append('=').append(params.get(key));
                first = false;
            }
        }
        record.append('}');
        synchronized (this) {
            events.add(record.toString());
        }
        Log.i(TAG, "event " + record);
    }

    /** A null value removes the property. */
    public void setUserProperty(@NonNull String name, @Nullable String value) {
        if (!validName(name, MAX_USER_PROPERTY_NAME)) {
            Log.w(TAG, "user property dropped, invalid name: " + name);
            return;
        }
        if (value != null && value.length() > MAX_USER_PROPERTY_VALUE) {
            Log.w(TAG, "user property dropped, value longer than " + MAX_USER_PROPERTY_VALUE + ": " + name);
            return;
        }
        synchronized (this) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
        Log.i(TAG, "user property " + name + "=" + value);
    }

    /** Records the screen shown by the activity; the class override defaults to the activity's class. */
    public void setCurrentScreen(@NonNull Activity activity, @Nullable String screenName, @Nullable String screenClassOverride) {
        // This stub accepts a call from any thread; the real, deprecated method must be called on
        // the main thread.
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        String record = (screenName == null ? screenClass : screenName) + " (" + screenClass + ")";
        synchronized (this) {
            screens.add(record);
        }
        Log.i(TAG, "screen " + record);
    }

    private static boolean validName(String name, int maxLength) {
        if (name == null || name.isEmpty() || name.length() > maxLength || !NAME.matcher(name).matches()) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }
}
