package com.prilano.thread;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class RegisterUserThread extends Thread {

    private final ShelfListView activity;

    public RegisterUserThread(ShelfListView activity, String login, String email, String password) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
