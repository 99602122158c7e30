/*
 * Runs the shared logout from the home screen. It reports to the home screen's handlerLogout and
 * tags log lines with this class's full name.
 */
package com.prilano.thread;

import com.prilano.home.HomeActivity;

public class LogoutHomeThread extends Thread {

    private final HomeActivity activity;

    public LogoutHomeThread(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogoutThread.logout(activity, activity.handlerLogout, getClass().getName());
    }
}
