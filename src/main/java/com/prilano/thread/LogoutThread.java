/*
 * Logs the stored user out from the shelf screen off the main thread. Its static logout routine is
 * shared with LogoutHomeThread and reports to whichever handler the caller passes. Each call sends
 * one bundle with "status" and "message".
 */
package com.prilano.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;

public class LogoutThread extends Thread {

    private final ShelfListView activity;

    public LogoutThread(ShelfListView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        logout(activity, activity.handlerLogout, getClass().getName());
    }

    // As LogoutSettingThread: logs the stored user's name out on the service, then deletes the user.
    static void logout(Context context, Handler handler, String tag) {
        Bundle bundle = new Bundle();
        try {
            // The local user is deleted only after the service call returns. If the service
            // throws, the stored user stays and status is false.
            new myService(context).onUserLogout(((MyApp) context.getApplicationContext()).getUserAndDDcode().get(3));
            Database db = new Database(context).open();
            db.onDeleteUser();
            db.close();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
        } catch (Exception e) {
            Logger.appendLog(context.getApplicationContext(), tag + " : " + e.toString());
            bundle.putBoolean("status", false);
            // Uses toString rather than getMessage, so the message names the exception class and
            // is never null.
            bundle.putString("message", e.toString());
        }
        // Reached on success and failure alike, so each logout attempt produces exactly one
        // message.
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
