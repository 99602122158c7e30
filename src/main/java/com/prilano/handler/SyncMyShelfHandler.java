/*
 * Receives the sync outcome on the main looper and branches on the bundle's "status" boolean,
 * which Bundle.getBoolean reads as false when absent: true calls onRefreshShelf, anything else
 * passes the whole bundle to DIALOG_SHOWMESSAGE.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ShelfListView;

/** After a sync: reloads the shelf, or shows why the sync failed. */
public class SyncMyShelfHandler extends Handler {

    private final ShelfListView activity;

    public SyncMyShelfHandler(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.getData().getBoolean("status")) {
            activity.onRefreshShelf();
        } else {
            activity.showDialog(activity.DIALOG_SHOWMESSAGE, msg.getData());
        }
    }
}
