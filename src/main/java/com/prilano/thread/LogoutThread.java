package com.prilano.thread;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class LogoutThread extends Thread {

    private final ShelfListView activity;

    public LogoutThread(ShelfListView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
