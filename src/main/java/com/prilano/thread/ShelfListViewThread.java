package com.prilano.thread;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class ShelfListViewThread extends Thread {

    private final ShelfListView activity;

    public ShelfListViewThread(ShelfListView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
