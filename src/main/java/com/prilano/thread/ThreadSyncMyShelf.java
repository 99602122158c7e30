package com.prilano.thread;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class ThreadSyncMyShelf extends Thread {

    private final ShelfListView activity;

    public ThreadSyncMyShelf(ShelfListView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
