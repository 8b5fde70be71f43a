// Stand-in for Umeng push's message handler: a delivered message is shown as a notification or handed to dealWithCustomMessage.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL_ID = "push";

    /** Entry point for a delivered message. */
    public void handleMessage(Context context, UMessage message) {
        if ("custom".equals(message.display_type)) {
            dealWithCustomMessage(context, message);
            return;
        }
        Notification notification = getNotification(context, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notification != null) {
            manager.notify((int) System.currentTimeMillis(), notification);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public Notification getNotification(Context context, UMessage message) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setContentTitle(message.title)
                .setContentText(message.text)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }
}
