package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class HandlerGetMyBook extends Handler {

    private final ShelfListView activity;

    public HandlerGetMyBook(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
