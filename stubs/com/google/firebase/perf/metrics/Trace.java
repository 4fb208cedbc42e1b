// Stand-in for Firebase Performance Monitoring (not served by the registry): a named trace that
// records its start and stop times and its attributes, and logs its duration and attributes
// (tag "FirebasePerfStandIn") when stopped. Limits as in the real SDK: names up to 100
// characters, at most 5 attributes, keys up to 40 and values up to 100 characters.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

    private static final String TAG = "FirebasePerfStandIn";
    private static final int MAX_NAME = 100;
    private static final int MAX_ATTRIBUTES = 5;
    private static final int MAX_ATTRIBUTE_KEY = 40;
    private static final int MAX_ATTRIBUTE_VALUE = 100;

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(@NonNull String name) {
        this.name = name.trim();
    }

    public synchronized void start() {
        if (name.isEmpty() || name.length() > MAX_NAME || name.startsWith("_")) {
            Log.w(TAG, "cannot start trace with invalid name '" + name + "'");
            return;
        }
        if (startMillis >= 0) {
            Log.w(TAG, "trace '" + name + "' has already started, should not start again!");
            return;
        }
        startMillis = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        if (startMillis < 0) {
            Log.w(TAG, "trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        if (stopMillis >= 0) {
            Log.w(TAG, "trace '" + name + "' has already stopped, should not stop again!");
            return;
        }
        stopMillis = SystemClock.elapsedRealtime();
        // Nothing is sent anywhere: the real SDK queues a stopped trace for upload to the
        // Performance Monitoring backend, while this stub only writes this log line.
        Log.i(TAG, "trace '" + name + "' took " + (stopMillis - startMillis) + " ms, attributes " + attributes);
    }

    public synchronized void putAttribute(@NonNull String attribute, @NonNull String value) {
        String key = attribute.trim();
        String trimmedValue = value.trim();
        if (key.isEmpty() || key.length() > MAX_ATTRIBUTE_KEY || trimmedValue.length() > MAX_ATTRIBUTE_VALUE) {
            Log.w(TAG, "can not set attribute " + attribute + " with value " + value + ": invalid length");
            return;
        }
        if (!attributes.containsKey(key) && attributes.size() >= MAX_ATTRIBUTES) {
            Log.w(TAG, "exceeds max limit of number of attributes - " + MAX_ATTRIBUTES);
            return;
        }
        if (stopMillis >= 0) {
            Log.w(TAG, "trace '" + name + "' has been stopped, attribute " + key + " not set");
            return;
        }
        attributes.put(key, trimmedValue);
    }

    @Override
    public synchronized String toString() {
        return "Trace{" + name + ", attributes=" + attributes + "}";
    }
}
