package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class SyncMyShelfHandler extends Handler {

    private final ShelfListView activity;

    public SyncMyShelfHandler(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
