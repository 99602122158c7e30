/*
 * Registers a new account with a login, email and password off the main thread, and reports to the
 * shelf screen's handlerRegisterUser. "status" is true with the service's reply as "message", or
 * false with the exception message, which may be null. A failure is also written to the log file.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;

public class RegisterUserThread extends Thread {

    private final ShelfListView activity;
    private final String login, email, password;

    public RegisterUserThread(ShelfListView activity, String login, String email, String password) {
        this.activity = activity;
        this.login = login;
        this.email = email;
        this.password = password;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        try {
            // Stored before status, so a throw leaves both keys for the catch to set.
            bundle.putString("message", new myService(activity).onRegisterUser(login, email, password));
            bundle.putBoolean("status", true);
        } catch (Exception e) {
            Logger.appendLog(activity.getApplicationContext(), "RegisterUserThread : " + e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.getMessage());
        }
        // Both outcomes reach this send, so the handler gets exactly one message per run.
        Message msg = activity.handlerRegisterUser.obtainMessage();
        msg.setData(bundle);
        activity.handlerRegisterUser.sendMessage(msg);
    }
}
