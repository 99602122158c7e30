/*
 * Runs on the main looper and passes each message's data bundle unchanged to the activity's
 * showDialog under DIALOG_SHOWMESSAGE, so a worker thread can open that dialog by sending a
 * message.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ShelfListView;

// shows the service's answer (bundle "message") in DIALOG_SHOWMESSAGE
public class HandlerRegisterUser extends Handler {

    private final ShelfListView activity;

    public HandlerRegisterUser(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showDialog(activity.DIALOG_SHOWMESSAGE, msg.getData());
    }
}
