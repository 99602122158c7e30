package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ShelfListView;

/** Shows the shelf once ShelfListViewThread has loaded the user; a failure shows its message. */
public class HandlerShelfListView extends Handler {

    private final ShelfListView activity;

    public HandlerShelfListView(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.getData().getBoolean("status")) {
            activity.setListViewAdapter();
        } else {
            activity.showDialog(activity.DIALOG_SHOWMESSAGE, msg.getData());
        }
    }
}
