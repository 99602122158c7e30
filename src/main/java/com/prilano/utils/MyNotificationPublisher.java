package com.prilano.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// posts the notification that the intent carries under its id
public class MyNotificationPublisher extends BroadcastReceiver implements Constants {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
