package com.prilano.thread;

import com.prilano.home.HomeActivity;

// TODO stub
public class LogoutHomeThread extends Thread {

    private final HomeActivity activity;

    public LogoutHomeThread(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
