/*
 * A main-looper Handler for HomeActivity that passes each logout result to HandlerLogout's shared
 * onLogout.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.home.HomeActivity;

public class HandlerLogoutHome extends Handler {

    private final HomeActivity activity;

    public HandlerLogoutHome(HomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerLogout.onLogout(activity, msg);
    }
}
