package com.miretra.diary.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.miretra.diary.MainActivity
import com.miretra.diary.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import garbenex.lib.log.logger.L

class AppFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // TODO(developer): Handle FCM messages here.
        L.d("From: " + remoteMessage.from)

        remoteMessage.data.isEmpty()
        L.d("Message data payload: " + remoteMessage.data)

        // Also if you intend on generating your own notifications as a result of a received FCM
        // message, here is where that should be initiated.
        onMessageReceivedData(remoteMessage.data)

        // The notification payload is only logged. What is shown is built from the data payload
        // alone.
        remoteMessage.notification?.let {
            L.d("Message Notification Body: " + it.body)
        }
    }

    /**
     * Builds and shows a notification from the message data.
     */
    private fun onMessageReceivedData(message: Map<String, String>) {
        L.d("Short lived task is done.")

        // The data must contain "title". Without it, no notification is shown.
        val title = message["title"] ?: return

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Every data entry is copied into extras, so MainActivity receives the whole payload.
        for (entry in message.entries) {
            intent.putExtra(entry.key, entry.value)
        }

        val pendingIntent =
            PendingIntent.getActivity(this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The data title goes into the body text, while the heading stays a fixed string.
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setContentTitle("Content title")
                .setContentText(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the user's settings, so
            // this can run for every message.
            val channel = NotificationChannel(channelId, getString(R.string.notification_channel_normal_title), NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // With the fixed id 0, each new message replaces the notification that is already showing.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * The refreshed token is only logged here. Nothing sends it anywhere.
     */
    override fun onNewToken(token: String) {
        L.d("Refreshed token: $token")

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // FCM registration token to your app server.
        sendRegistrationTokenToServer(token)
    }

    private fun sendRegistrationTokenToServer(token: String) {
        // TODO: Implement this method to send token to your app server.
        L.d("sendRegistrationTokenToServer($token)")
    }

    companion object
}
