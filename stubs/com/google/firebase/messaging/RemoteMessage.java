// Stand-in for Firebase Cloud Messaging (not served by the registry): a received message, read
// from the extras of the delivering Intent as FCM lays them out: "from", the data payload as
// plain keys, and the notification payload as "gcm.notification.*" (or "gcm.n.*") keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(@NonNull Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    @Nullable
    public String getFrom() {
        return bundle.getString("from");
    }

    /** The data payload: every extra that is not one of FCM's own keys. */
    @NonNull
    @SuppressWarnings("deprecation")
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> result = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReservedKey(key)) {
                    result.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(result);
        }
        return data;
    }

    /** The notification payload, or null when the message has none. */
    @Nullable
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    private static boolean isReservedKey(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    /** The notification part of a message. */
    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        @Nullable
        public String getBody() {
            String body = bundle.getString("gcm.notification.body");
            return body != null ? body : bundle.getString("gcm.n.body");
        }
    }
}
