/*
 * Broadcast receiver that posts a ready-built Notification carried in its intent. On Android 8 and
 * later it creates the notification's channel first.
 */
package com.prilano.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ilovelibrary.v3.patch1.thaipbs01.R;

// posts the notification that the intent carries under its id
public class MyNotificationPublisher extends BroadcastReceiver implements Constants {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent must carry the notification under NOTIFICATION. Its channel id names the
        // channel created below, which is titled with the app name.
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ drops a notification whose channel does not exist
            manager.createNotificationChannel(new NotificationChannel(notification.getChannelId(),
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A missing NOTIFICATION_ID gives id 0. A later notification posted with the same id
        // replaces the earlier one.
        manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
