// Stand-in for Firebase Cloud Messaging (not served by the registry): the Service that FCM
// messages reach. A start Intent with action com.google.android.c2dm.intent.RECEIVE (or
// com.google.firebase.MESSAGING_EVENT) becomes a RemoteMessage from its extras and goes to
// onMessageReceived; action com.google.firebase.messaging.NEW_TOKEN with the extra "token"
// goes to onNewToken. The work runs on the calling thread, then the start is stopped.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseMessagingService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public final int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                if (ACTION_NEW_TOKEN.equals(action)) {
                    String token = extras.getString("token");
                    if (token != null) {
                        onNewToken(token);
                    }
                } else if (ACTION_RECEIVE.equals(action) || ACTION_MESSAGING_EVENT.equals(action)) {
                    onMessageReceived(new RemoteMessage(extras));
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public final IBinder onBind(@Nullable Intent intent) {
        return null;
    }
}
