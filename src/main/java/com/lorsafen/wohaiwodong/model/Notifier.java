/*
 * Each call reads the "newmessage" flag from the "pushmanage" preferences, which defaults to true,
 * and returns early when it is false. It creates the "message" channel on Android 8 and later and
 * then posts a notification. The notification is titled with the sender's id and shows the message
 * text. isForeground does not change what is shown.
 */
package com.lorsafen.wohaiwodong.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.lorsafen.wohaiwodong.AppContext;

/**
 * Shows a received chat message as a notification, unless new-message notices are switched off.
 */
public class Notifier {

    public void sendNotification(EMMessage message, boolean isForeground) {
        Context context = AppContext.getInstance();
        if (!context.getSharedPreferences("pushmanage", Context.MODE_PRIVATE).getBoolean("newmessage", true)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists again does nothing, so this runs safely on
            // every call.
            manager.createNotificationChannel(new NotificationChannel("message", "message",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding one; setAutoCancel removes it when the user taps it.
        manager.notify(0, new NotificationCompat.Builder(context, "message")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getFrom())
                .setContentText(message.getText())
                .setAutoCancel(true)
                .build());
    }
}
