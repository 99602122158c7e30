/*
 * Runs the web login request for one user id on a background thread and reports to WebViewBuildUrl
 * through its cHandlerWebViewLogin. Every run sends exactly one message carrying "status" and
 * "message".
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.services.myService;
import com.prilano.store.WebViewBuildUrl;
import com.prilano.utils.Logger;

// asks the service for the user's web address ("message" on success)
public class MyWebViewLoginThread extends Thread {

    private final WebViewBuildUrl activity;
    private final String userId;

    public MyWebViewLoginThread(WebViewBuildUrl activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        try {
            // The reply is stored before status, so if the call throws neither key is set until
            // the catch fills both. On failure the message may be null.
            bundle.putString("message", new myService(activity).onWebLogin(userId));
            bundle.putBoolean("status", true);
        } catch (Exception e) {
            // The failure is also appended to the app's log file, tagged with this class's name.
            Logger.appendLog(activity.getApplicationContext(), "MyWebViewLoginThread : " + e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.getMessage());
        }
        Message msg = activity.cHandlerWebViewLogin.obtainMessage();
        msg.setData(bundle);
        activity.cHandlerWebViewLogin.sendMessage(msg);
    }
}
