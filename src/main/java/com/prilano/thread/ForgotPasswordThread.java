package com.prilano.thread;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class ForgotPasswordThread extends Thread {

    private final ShelfListView activity;

    public ForgotPasswordThread(ShelfListView activity, String email) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
