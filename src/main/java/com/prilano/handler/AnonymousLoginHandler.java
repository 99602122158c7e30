/*
 * Binds a Handler on the main looper to a ShelfListView. Its handleMessage does nothing with the
 * messages it receives.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ShelfListView;

// a field of ShelfListView; nothing sends to it yet
public class AnonymousLoginHandler extends Handler {

    private final ShelfListView activity;

    public AnonymousLoginHandler(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
