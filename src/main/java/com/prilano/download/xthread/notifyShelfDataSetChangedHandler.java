/*
 * A Handler on the main looper that turns every message, whatever its content, into a redraw of
 * the shelf's rows. This lets background threads trigger a redraw safely.
 */
package com.prilano.download.xthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ShelfListView;

/** Redraws the shelf rows, e.g. a download's progress. */
public class notifyShelfDataSetChangedHandler extends Handler {

    private final ShelfListView activity;

    public notifyShelfDataSetChangedHandler(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onNotifyDataSetChanged();
    }
}
