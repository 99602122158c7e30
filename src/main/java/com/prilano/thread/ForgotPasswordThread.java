/*
 * Sends a forgot-password request for one email off the main thread. It reports to the shelf
 * screen's vHandlerForgotPassword with a bundle holding "status" and "message". On success the
 * message is the service's reply; on failure it is the exception message, which may be null.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;

public class ForgotPasswordThread extends Thread {

    private final ShelfListView activity;
    private final String email;

    public ForgotPasswordThread(ShelfListView activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        try {
            // If the call throws, neither key is set here; the catch writes both.
            bundle.putString("message", new myService(activity).onForgotPassword(email));
            bundle.putBoolean("status", true);
        } catch (Exception e) {
            Logger.appendLog(activity.getApplicationContext(), "ForgotPasswordThread : " + e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.getMessage());
        }
        // The message is sent on both paths, so the handler hears back exactly once per run.
        Message msg = activity.vHandlerForgotPassword.obtainMessage();
        msg.setData(bundle);
        activity.vHandlerForgotPassword.sendMessage(msg);
    }
}
