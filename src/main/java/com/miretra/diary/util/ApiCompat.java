/*
 * Static methods that each make one platform call, so callers reach newer Android APIs through one
 * place. None of them checks the running API level, so callers have to do that before calling.
 * Notification channels are looked up or created by fixed string ids. Bitmap decode options,
 * canvas clipping, receiver registration and in-memory dex class loading are each wrapped as a
 * single call.
 */
package com.miretra.diary.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Path;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

/**
 * Static wrappers around platform calls that need newer API levels.
 */
public abstract class ApiCompat {

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        // The platform returns null when no channel with this id exists.
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static NotificationChannel createOfflineNotificationChannel(int importance) {
        // The id matches the one read by getOfflineNotificationChannel, so once a channel made
        // here is registered with the manager, that lookup finds it.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel getDummyChannel(NotificationManager manager) {
        return manager.getNotificationChannel("bom_diary_dummy_channel_id");
    }

    public static InMemoryDexClassLoader createInMemoryDexClassLoader(ByteBuffer buffer, ClassLoader loader) {
        // Loads classes from the dex bytes held in the buffer, with the given loader as the parent
        // for delegation.
        return new InMemoryDexClassLoader(buffer, loader);
    }

    public static void noOp() {
    }

    // 1 = Notification.VISIBILITY_PUBLIC
    public static void setPublicLockscreenVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(1);
    }

    // 4 = Context.RECEIVER_NOT_EXPORTED
    public static void registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, 4);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }

    public static NotificationChannel getOfflineNotificationChannel(NotificationManager manager) {
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static void setPlaceholderDescription(NotificationChannel channel) {
        // Sets fixed placeholder text as the channel description that system settings show.
        channel.setDescription("description");
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }
}
